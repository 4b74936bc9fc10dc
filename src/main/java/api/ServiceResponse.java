package api;

/**
 * The backend's answer to a change of service state.
 */
public class ServiceResponse {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
