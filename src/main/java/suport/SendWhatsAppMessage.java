package suport;

import com.logics.JewelTalkUtils;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Sends a text message to a customer's phone through the messaging service whose address the
 * setting whatsapp.url gives (a form POST of phone and message). The send runs in the background
 * and a failure is only logged, so billing never waits on it.
 */
public class SendWhatsAppMessage {

    public static void sendMessage(String phone, String message) {
        String url = JewelTalkUtils.setting("whatsapp.url");
        if (url.isEmpty() || phone == null || phone.isBlank()) {
            return;
        }
        String body = "phone=" + URLEncoder.encode(phone, StandardCharsets.UTF_8)
                + "&message=" + URLEncoder.encode(message, StandardCharsets.UTF_8);
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        HttpClient.newHttpClient().sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .whenComplete((response, error) -> {
                    if (error != null) {
                        System.err.println("ERROR: message to " + phone + " not sent: " + error);
                    } else if (response.statusCode() != 200) {
                        System.err.println("ERROR: message to " + phone + " refused: " + response.body());
                    }
                });
    }
}
