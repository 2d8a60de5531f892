package www.paymonk.com.aepsredirection;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the provider's base URL ("serverName", ending in "/") once Login has logged in.
 */
public interface ServerNameInterface {
    Map<String, String> STRING_STRING_MAP = new HashMap<String, String>();
}
