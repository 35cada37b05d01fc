package contact;

/**
 * Asks to send the contact form; carries no data.
 */
public class SendContactEvent {
}
