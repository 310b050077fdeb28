/*
 * Unchecked exception carrying a detail message, so callers need not declare or catch it.
 */
package com.evnedor.base.androidtranscoder.format;

public class OutputFormatUnavailableException extends RuntimeException {  
  
    private static final long serialVersionUID = 1L;  
  
    public OutputFormatUnavailableException(final String detailMessage) {  
        super(detailMessage);  
    }  
}
