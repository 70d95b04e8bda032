// Stand-in for the UC game SDK (not served by any registry): written from UCSDK's calls alone.
package cn.uc.gamesdk.exception;

/** Thrown when the call was made without an Activity. */
public class AliLackActivityException extends Exception {
}
