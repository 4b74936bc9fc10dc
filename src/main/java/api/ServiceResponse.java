package api;

/**
 * The backend's answer to a change of service state.
 */
public class ServiceResponse {
}
