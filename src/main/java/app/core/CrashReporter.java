package app.core;

/**
 * CrashReporter
 * Classe que reporta os crashes da aplicacao para o Firebase Crashlytics
 */
public class CrashReporter
{
    /**
     * The instance is created eagerly; getInstance recreates it only if this field becomes null.
     */
    private static CrashReporter instance = new CrashReporter();

    /**
     * Método que cria uma única instância desta classe assim fazendo com que se possa compartilhar
     * para além da Activity onde foi criada
     *
     * @return Instância retornada
     */
    public static synchronized CrashReporter getInstance()
    {
        if (instance == null)
        {
            instance = new CrashReporter();
        }
        return instance;
    }

    /**
     * Registra uma mensagem em Firebase Crashlytics
     *
     * @param message Mensagem a ser enviada
     */
    public void logMessage(String message)
    {
        // Crashlytics failures are swallowed so reporting can never crash the caller.
        try
        {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(message);
        }
        catch (Exception e)
        {
            //Do nothing
        }
    }

    /**
     * Método que nos permite logar uma exception no Firebase Crashlytics
     *
     * @param e Exception a ser logado
     */
    public void logException(Exception e)
    {
        try
        {
            // A failure to record is ignored, so a lost report does not raise a new error.
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
        catch (Exception ex)
        {
            //Do nothing
        }
    }
}
