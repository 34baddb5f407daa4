package com.mimerio.utils.net.ssl;

/**
 * Possible outcomes of one SSL handshake check by SslHandshakeValidator.
 */
public enum SslHandshakeValidationResult {
    Ok,
    MalformedUrl,
    InvalidUrl,
    InvalidServerCertificate,
    UnexpectedError,
    Timeout
}
