/*
 * Adds nothing to the response Error class; it only gives it a separate type name.
 */
package ae.evdevio.usc.entity;

public class ValidationError extends ae.evdevio.usc.entity.response.Error {
}
