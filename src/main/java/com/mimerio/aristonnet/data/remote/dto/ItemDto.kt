/*
 * Declares ItemDto with no members, constructor parameters or serialization annotation.
 */
package com.mimerio.aristonnet.data.remote.dto

class ItemDto
