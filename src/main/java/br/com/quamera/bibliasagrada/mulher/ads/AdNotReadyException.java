package br.com.quamera.bibliasagrada.mulher.ads;

/**
 * Thrown by AdManagerBase.validateAds when a network's ads cannot be served.
 */
public class AdNotReadyException extends Exception {
}
