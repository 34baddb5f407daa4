/*
 * Declares an empty class with no properties and no serialization annotation.
 */
package com.mimerio.aristonnet.data.remote.dto

class RenamePlantEtcDTO
