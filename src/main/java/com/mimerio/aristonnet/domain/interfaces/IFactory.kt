package com.mimerio.aristonnet.domain.interfaces

/**
 * An interface for factories that create objects
 */
interface IFactory<T>
{
    /**
     * Creates a new instance of the type
     * @return The new instance
     */
    fun create() : T
}
