/*
 * Wraps an ICryptographyProvider that is passed in at construction.
 */
package com.mimerio.aristonnet.cryptography

class IOSCryptographyProviderComponent (val cryptographyProvider: ICryptographyProvider)
