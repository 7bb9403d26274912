/*
 * Starts the whole application on a random port and checks, through the Content-Language header of
 * 404 responses, how a language chosen by header or query parameter is kept between requests. Each
 * HttpClient has its own CookieManager and stands for one browser session, so language state
 * carries over only between calls on the same client.
 */
package com.lc.ibps.cloud.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class I18nApplicationTest {
	@LocalServerPort
	private int port;

	/** Content-Language of a page requested with the given query and "lang" header, in the client's session. */
	private String language(HttpClient client, String query, String header) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/" + query)).header("Accept", "text/html");
		if (header != null) {
			request.header("lang", header);
		}
		HttpResponse<String> response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
		// The root path has no handler, so every request is expected to end in 404; only the
		// language header is checked.
		assertEquals(404, response.statusCode());
		return response.headers().firstValue("Content-Language").orElse(null);
	}

	private static HttpClient session() {
		return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	}

	@Test
	void filterKeepsHeaderLanguageInSession() throws Exception {
		HttpClient client = session();
		// The en_us header given once stays with the session, while the hyphenated en-US on a
		// fresh session is expected to fall back to zh-CN.
		assertEquals("en-US", language(client, "", "en_us"));
		assertEquals("en-US", language(client, "", null));
		assertEquals("zh-CN", language(session(), "", "en-US"));
	}

	@Test
	void interceptorKeepsParameterLanguageOverDefault() throws Exception {
		HttpClient client = session();
		// With no parameter or header, the default zh-CN applies; ?lang=fr replaces it and is
		// remembered for later calls.
		assertEquals("zh-CN", language(client, "", null));
		assertEquals("fr", language(client, "?lang=fr", null));
		assertEquals("fr", language(client, "", null));
	}
}
