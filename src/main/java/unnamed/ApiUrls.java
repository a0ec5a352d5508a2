package unnamed;

/**
 * Addresses of the app's server. The real address is not part of this source, so it is read from
 * the system property app.list.url.
 */
public class ApiUrls {

	public static String APP_LIST_URL = System.getProperty("app.list.url", "http://app-list.invalid/api");
}
