/*
 * Formats a crash for analytics as one text: OS release, thread name, exception message, and every
 * stack frame. The stack frames of each nested cause follow, with " / " and a newline between
 * parts.
 */
package serenity.tracking.error;

import android.os.Build;

public class ExceptionParser implements com.google.android.gms.analytics.ExceptionParser
{	
    @Override
    public String getDescription(String threadName, Throwable e)
    {
        String exceptionDescription = "";
        
        exceptionDescription = "OS: " + Build.VERSION.RELEASE + " / \n";
        exceptionDescription += "Thread: " + threadName + " / \n";
              
        exceptionDescription += "Exception: " + e.getMessage() + " / \n";
        StackTraceElement[] stack = e.getStackTrace();
        
        for (int i = 0; i < stack.length; i++)
        {
            // Uses StackTraceElement.toString, which gives the full class, method, file and line.
            exceptionDescription += stack[i].toString() + " / \n";
        }
        
        Throwable cause = e;
        
        // Assigns and tests in one step, so the top exception is skipped here and each deeper
        // cause adds a "Caused by:" header and its frames, without its message.
        while( (cause = cause.getCause()) != null )
        {
            exceptionDescription += " / \nCaused by: ";
            StackTraceElement[] stackTrace = cause.getStackTrace();
            
            for (int i = 0; i < stackTrace.length; i++)
            {
                exceptionDescription += stackTrace[i].toString() + " / \n";
            }                    
        }
        
        return exceptionDescription;
    }
}
