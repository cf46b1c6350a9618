/*
 * A checked exception whose only state is the message passed to Exception.
 */
package com.selvirel.player.modules.adssetting;

public final class UnknownException extends Exception {

    public UnknownException(String str) {
        super(str);
    }

}
