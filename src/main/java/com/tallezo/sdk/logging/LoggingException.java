package com.tallezo.sdk.logging;

/**
 * Exception that should be thrown by {@link ISemLogger} implementations
 * by their logging operations.
 * 
 * 
 */
public class LoggingException extends RuntimeException {
    /**
     * Fixed so the serialized form of this exception stays compatible when the class is
     * recompiled.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Initializes a new instance of the {@link LoggingException} with a
     * specified error message.
     * 
     * @param message
     *            The message that describes the error.
     */
    public LoggingException(String message) {
        // Unchecked, so callers of ISemLogger.write are not forced by the compiler to catch it.
        super(message);
    }

    /**
     * 
     * Initializes a new instance of the {@link LoggingException} with a
     * specified error message and a reference to the inner exception that is
     * the cause of this exception.
     * 
     * @param message
     *            The error message that explains the reason for the exception.
     * @param innerException
     *            The exception that is the cause of the current exception. If
     *            the innerException parameter is not a {@code null}
     *            reference, the current exception is raised in a catch block
     *            that handles the inner exception.
     * 
     */
    public LoggingException(String message, Throwable innerException) {
        // Keeps the original exception as the cause, so its stack trace is not lost.
        super(message, innerException);
    }
}
