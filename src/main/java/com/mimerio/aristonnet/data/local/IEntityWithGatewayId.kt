/*
 * Extends IEntity with a mutable string gatewayId.
 */
package com.mimerio.aristonnet.data.local

interface IEntityWithGatewayId: IEntity {
    var gatewayId: String
}
