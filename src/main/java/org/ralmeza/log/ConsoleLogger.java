/*
 * Logger backend that prints info messages to standard output and errors to standard error.
 */
package org.ralmeza.log;

class ConsoleLogger extends Logger {

    @Override
    protected void print(String msg) {
        System.out.println(msg);
    }

    @Override
    protected void printError(String stackTrace) {
        System.err.println(stackTrace);
    }
}
