/*
 * Declares Tou as an empty class with no members or behaviour.
 */
package com.mimerio.aristonnet.infrastructures

class Tou
