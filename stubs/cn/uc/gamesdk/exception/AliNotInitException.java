// Stand-in for the UC game SDK (not served by any registry): written from UCSDK's calls alone.
package cn.uc.gamesdk.exception;

/** Thrown when the call was made before a successful initSdk. */
public class AliNotInitException extends Exception {
}
