/*
 * Stand-in for the maker's game server (not the real one): a small HTTP server on this machine that
 * speaks SRMI with the project's own codec classes and answers the services the app calls (scores,
 * infos apps, register) from what it has been sent and from its data file infoapps.json. It keeps
 * everything in memory. Start: mvn -q compile exec:java -Dexec.mainClass=standin.SrmiServer
 */
package standin;

import com.dorlavia.android.util.infosapps.InfosAppsService;
import com.dorlavia.android.util.moreapps.App;
import com.dorlavia.android.util.register.RegisterParams;
import com.dorlavia.android.util.register.RegisterService;
import com.dorlavia.score.Score;
import com.dorlavia.score.ScoreService;
import com.dorlavia.score.Scores;
import com.dorlavia.srmi.SrmiCall;
import com.dorlavia.srmi.SrmiResult;
import com.dorlavia.srmi.strategy.CollectionWrapperAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.GzipGsonConverter;
import unnamed.MethodSignatureBuilder;
import unnamed.StreamGsonCodec;
import unnamed.StreamSerializer;

public final class SrmiServer implements ScoreService, InfosAppsService, RegisterService {

	static final String DATA = "stubs/standin/";

	private final HttpServer http;
	private final PrivateKey privateKey;
	private final Map<String, Object> services = new HashMap<>();
	private final StreamSerializer gsonGzip = new GzipGsonConverter(new StreamGsonCodec() {
		@Override
		protected void configure(GsonBuilder builder) {
			builder.registerTypeAdapterFactory(new CollectionWrapperAdapterFactory(Scores.class));
			super.configure(builder);
		}
	});
	/** Each player's best score, by user key. */
	private final Map<String, Score> best = new LinkedHashMap<>();
	/** Every last score sent, with its time. */
	private final List<Score> last = new ArrayList<>();
	private long nextServerKey = 1;
	/** A message the score lists show, with its link and whether the list is shown with it. */
	public String message;
	public String linkWhenMessageOk;
	public boolean showScoreWhenMessage = true;
	/** The addresses registered, with their package names. */
	public final List<Map> registrations = new ArrayList<>();
	/** The infos apps: the settings of the data file by InfosDef name, and the apps (LIST_APPS). */
	public final Map<String, Object> infos;

	private SrmiServer(int port) throws Exception {
		privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(Paths.get(DATA + "private.key"))));
		infos = readInfos();
		services.put(ScoreService.class.getName(), this);
		services.put(InfosAppsService.class.getName(), this);
		services.put(RegisterService.class.getName(), this);
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts on the port of server.score.url in config.properties. */
	public static SrmiServer start() throws Exception {
		Properties config = new Properties();
		try (InputStream in = SrmiServer.class.getResourceAsStream("/config.properties")) {
			config.load(in);
		}
		return new SrmiServer(new URI(config.getProperty("server.score.url")).getPort());
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("SRMI stand-in server running; stop with Ctrl-C");
	}

	private void handle(HttpExchange exchange) throws IOException {
		boolean crypt = "gson-crypt-gzip".equals(exchange.getRequestHeaders().getFirst("Srmi-Strategy"));
		try {
			InputStream in = exchange.getRequestBody();
			SecretKey key = null;
			if (crypt) {
				byte[] sealed = new byte[256];
				new DataInputStream(in).readFully(sealed);
				Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				rsa.init(Cipher.DECRYPT_MODE, privateKey);
				key = new SecretKeySpec(rsa.doFinal(sealed), "AES");
				in = new CipherInputStream(in, aes(Cipher.DECRYPT_MODE, key));
			}
			SrmiCall call = gsonGzip.deserialize(in);
			SrmiResult<Object> result = new SrmiResult<>();
			result.result = invoke(call);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			gsonGzip.serialize(result, crypt ? new CipherOutputStream(body, aes(Cipher.ENCRYPT_MODE, key)) : body);
			exchange.sendResponseHeaders(200, body.size());
			try (OutputStream out = exchange.getResponseBody()) {
				body.writeTo(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		}
		exchange.close();
	}

	private static Cipher aes(int mode, SecretKey key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, key, new IvParameterSpec(new byte[16]));
		return cipher;
	}

	private Object invoke(SrmiCall call) throws Exception {
		Object service = services.get(call.className);
		for (Class<?> type : service.getClass().getInterfaces()) {
			if (type.getName().equals(call.className)) {
				for (Method method : type.getMethods()) {
					if (MethodSignatureBuilder.buildKey(method.getName(), method.getParameterTypes()).equals(call.methodName)) {
						try {
							return method.invoke(service, call.parameterValues);
						} catch (InvocationTargetException e) {
							throw (Exception) e.getCause();
						}
					}
				}
			}
		}
		throw new NoSuchMethodException(call.className + " " + call.methodName);
	}

	/** Keeps the score as the player's best when it is higher, giving the player a server key. */
	private synchronized Score record(Score score) {
		if (score.getUserName() == null || score.getUserName().isEmpty() || score.getUserName().length() > USER_NAME_MAX_SIZE) {
			throw new IllegalArgumentException("user name of " + USER_NAME_MIN_SIZE + " to " + USER_NAME_MAX_SIZE + " characters");
		}
		Score known = best.get(score.getUserKey());
		if (score.getScore() > 0 && (known == null || score.getScore() > known.getScore())) {
			score.setServerKey(known != null ? known.getServerKey() : nextServerKey++);
			best.put(score.getUserKey(), score);
			known = score;
		}
		return known;
	}

	/** The page of the scores, highest first, with the caller's own score and position. */
	private Scores page(List<Score> scores, Score mine, int pageIndex, int pageSize) {
		scores.sort(Comparator.comparingInt(Score::getScore).reversed());
		Scores page = new Scores();
		page.addAll(scores.subList(Math.min(pageIndex * pageSize, scores.size()), Math.min((pageIndex + 1) * pageSize, scores.size())));
		page.setMyScore(mine);
		page.setMyPosition(scores.indexOf(mine) + 1);
		page.setMessage(message);
		page.setLinkWhenMessageOk(linkWhenMessageOk);
		page.setShowScoreWhenMessage(showScoreWhenMessage);
		return page;
	}

	@Override
	public synchronized Scores getBestScores(Score score, Score lastScore, int pageIndex, int pageSize) {
		Score mine = record(score);
		return page(new ArrayList<>(best.values()), mine, pageIndex, pageSize);
	}

	@Override
	public synchronized Scores getLastScores(Score score, Score bestScore, int pageIndex, int pageSize, long period) {
		record(bestScore);
		if (score.getScore() > 0 && last.stream().noneMatch(s -> s.getUserKey().equals(score.getUserKey()) && s.getTime() == score.getTime())) {
			last.add(score);
		}
		long since = System.currentTimeMillis() - (period > 0 ? period : LAST_SCORE_PERIOD_DEFAULT);
		List<Score> recent = new ArrayList<>();
		Score mine = null;
		for (Score s : last) {
			if (s.getTime() >= since) {
				recent.add(s);
				if (s.getUserKey().equals(score.getUserKey()) && (mine == null || s.getScore() > mine.getScore())) {
					mine = s;
				}
			}
		}
		Scores page = page(recent, mine, pageIndex, pageSize);
		page.setPeriod(period > 0 ? period : LAST_SCORE_PERIOD_DEFAULT);
		return page;
	}

	/** The apps and settings it answers, each setting under its InfosDef name. */
	@Override
	public Map<String, Object> getInfosAppsAsString(Map<String, Object> trackingPrefs) {
		return new HashMap<>(infos);
	}

	/** Reads infoapps.json: the settings with the number types the app reads, the apps with their icons. */
	private static HashMap<String, Object> readInfos() throws IOException {
		try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(Paths.get(DATA + "infoapps.json")), StandardCharsets.UTF_8)) {
			Data data = new Gson().fromJson(reader, Data.class);
			HashMap<String, Object> infos = new HashMap<>();
			for (Map.Entry<String, Object> setting : data.settings.entrySet()) {
				Object value = setting.getValue();
				if (value instanceof Double) {
					double number = (Double) value;
					value = setting.getKey().endsWith("_TIME") ? (Object) (long) number : (Object) (int) number;
				}
				infos.put(setting.getKey(), value);
			}
			ArrayList<App> apps = new ArrayList<>();
			for (Data.Entry entry : data.apps) {
				App app = entry.app;
				app.icon = Files.readAllBytes(Paths.get(DATA + entry.icon));
				apps.add(app);
			}
			infos.put("LIST_APPS", apps);
			return infos;
		}
	}

	/** Registers an address once; answers the wrong fields, none when registered. */
	@Override
	public synchronized List register(Map params) {
		String mail = (String) params.get(RegisterParams.MAIL);
		for (Map registered : registrations) {
			if (registered.get(RegisterParams.MAIL).equals(mail)) {
				return new ArrayList<>(List.of(RegisterParams.MAIL));
			}
		}
		if (mail == null || !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || params.get(RegisterParams.PACKAGE_NAME) == null) {
			return new ArrayList<>(List.of(RegisterParams.MAIL));
		}
		registrations.add(new HashMap<>(params));
		return new ArrayList<>();
	}

	/** The data file: settings by InfosDef name, and the apps. */
	static final class Data {
		Map<String, Object> settings;
		List<Entry> apps;

		static final class Entry {
			App app;
			String icon;
		}
	}
}
