package se.dravavia.tesapp.tesrest.tes;

import okhttp3.HttpUrl;

public final class UrlUtil {

    private UrlUtil() {
    }

    /**
     * The server address as the settings keep it: address, port and a closing "/", e.g.
     * "tes.example.com:8443/". The scheme is https unless the address names one.
     */
    public static String createCompleteAddress(String address, String port) {
        String host = address.endsWith("/") ? address.substring(0, address.length() - 1) : address;
        return host + ":" + port + "/";
    }

    public static boolean isUrl(String address) {
        return address != null && !address.contains(" ") && toBaseUrl(address) != null;
    }

    /**
     * The http(s) base URL of a complete address, or null if it is none.
     */
    public static HttpUrl toBaseUrl(String completeAddress) {
        String url = completeAddress.startsWith("http://") || completeAddress.startsWith("https://")
                ? completeAddress : "https://" + completeAddress;
        return HttpUrl.parse(url.endsWith("/") ? url : url + "/");
    }
}
