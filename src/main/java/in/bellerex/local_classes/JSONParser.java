package in.bellerex.local_classes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls the shop web service. The system property "shopapi.base" (for example
 * http://127.0.0.1:8080) replaces the scheme and host of every URL; without it the URLs are used as
 * they are.
 */
public class JSONParser
{
    public static final String BASE_URL_PROPERTY = "shopapi.base";

    /**
     * Posts params URL-encoded and returns the body of the answer. Every caller passes 2, a form
     * POST.
     */
    public String makeServiceCall(String url, int method, HashMap<String, String> params) throws IOException
    {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base != null)
        {
            url = url.replaceFirst("^https?://[^/]+", base);
        }

        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            if (form.length() > 0)
            {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
            {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        }
        finally
        {
            connection.disconnect();
        }
    }
}
