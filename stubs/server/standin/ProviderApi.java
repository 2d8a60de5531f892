package standin;

/**
 * Stand-in for the company's server: the endpoints of one area (to be written).
 */
public class ProviderApi {

    public static void register(StubHttp http, CompanyState state) {
    }
}
