package surpriseevents;

/**
 * Surprise content display event; carries no data.
 */
public class ExibicaoConteudoSurpresaEvent {
}
