/*
 * Unchecked base for the plug-in's errors; each subclass passes its serialVersionUID constant,
 * which is stored in errorCode to tell error kinds apart, and toJson renders the exception with
 * Gson.
 */
package cl.buildingblock.exceptions;

import com.google.gson.Gson;

public abstract class CampusLabsException extends RuntimeException {

    private static final long serialVersionUID = -4737150498591242658L;
    public long errorCode;

    public CampusLabsException(String message, long serialVersionUID) {

        super(message);
        errorCode = serialVersionUID;
    }

    public CampusLabsException(Throwable cause, String message, long serialVersionUID) {

        super(message, cause);
        errorCode = serialVersionUID;
    }
    
    public String toJson(){
        
        Gson gson = new Gson();
        return    gson.toJson(this);
    }

}
