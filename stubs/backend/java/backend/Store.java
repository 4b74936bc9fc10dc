// Stand-in for the app's backend: the catalogue and every number's state, kept in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {
	static final int PAGE_SIZE = 10;

	/** An HTTP error with the message the app shows. */
	static final class ApiError extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		ApiError(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	static final class Caller {
		String name;
		String number;
	}

	static final class User {
		final String number;
		String token;
		final Set<String> tones = new LinkedHashSet<>(); // song ids
		String defaultTone;
		final Map<String, List<Caller>> callers = new HashMap<>(); // by song id

		User(String number) {
			this.number = number;
		}
	}

	private record Gift(String id, String source, String destination, String songId) {
	}

	final JsonObject catalog;
	private final Map<String, JsonObject> songsById = new LinkedHashMap<>();
	private final Map<Integer, List<Integer>> subCategories = new HashMap<>();
	private final String base;
	private final SecureRandom random = new SecureRandom();

	private final Map<String, User> users = new HashMap<>(); // by number
	private final Map<String, String> tokens = new HashMap<>(); // token -> number
	private final Map<String, String[]> registrations = new HashMap<>(); // regId -> {number, pin}
	private final Map<String, String> lastPins = new HashMap<>(); // number -> pin
	private final List<Gift> gifts = new ArrayList<>();
	private int nextGiftId = 1;

	Store(String base) {
		this.base = base;
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend/catalog.json")) {
			if (in == null) {
				throw new IllegalStateException("/backend/catalog.json is not on the class path");
			}
			catalog = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		for (JsonElement c : catalog.getAsJsonArray("categories")) {
			List<Integer> subs = new ArrayList<>();
			for (JsonElement s : c.getAsJsonObject().getAsJsonArray("subCategories")) {
				subs.add(s.getAsJsonObject().get("id").getAsInt());
			}
			subCategories.put(c.getAsJsonObject().get("id").getAsInt(), subs);
		}
		for (JsonElement s : catalog.getAsJsonArray("songs")) {
			songsById.put(s.getAsJsonObject().get("id").getAsString(), s.getAsJsonObject());
		}
	}

	private User userOrNull(String tokenOrNumber) {
		String number = tokens.get(tokenOrNumber);
		if (number != null) {
			return users.get(number);
		}
		User user = users.get(tokenOrNumber);
		return user != null && user.token != null ? user : null;
	}

	/** The user named by a token, or also by an activated number when numberToo. */
	private User user(String value, boolean numberToo) {
		User user = numberToo ? userOrNull(value) : users.get(tokens.get(value));
		if (user == null) {
			throw new ApiError(401, "Please login first");
		}
		return user;
	}

	synchronized String lastPin(String number) {
		return lastPins.get(number);
	}

	synchronized String login(String msisdn) {
		String number = msisdn == null ? "" : msisdn.trim();
		if (number.length() < 9 || !number.matches("\\+?\\d+")) {
			throw new ApiError(400, "Invalid mobile number");
		}
		String regId = UUID.randomUUID().toString();
		String pin = String.format("%04d", random.nextInt(10000));
		registrations.put(regId, new String[] {number, pin});
		lastPins.put(number, pin);
		System.out.println("SMS PIN for " + number + ": " + pin);
		return regId;
	}

	synchronized String resend(String regId) {
		String[] registration = registrations.get(regId);
		if (registration == null) {
			throw new ApiError(404, "Registration not found");
		}
		return login(registration[0]);
	}

	synchronized String activate(String regId, String pin) {
		String[] registration = registrations.get(regId);
		if (registration == null || !registration[1].equals(pin == null ? "" : pin.trim())) {
			throw new ApiError(400, "Wrong PIN code");
		}
		registrations.remove(regId);
		User user = users.computeIfAbsent(registration[0], User::new);
		if (user.token != null) {
			tokens.remove(user.token);
		}
		user.token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(user.token, user.number);
		return user.token;
	}

	synchronized String setServiceState(String token) {
		User user = user(token, false);
		user.tones.clear();
		user.defaultTone = null;
		user.callers.clear();
		tokens.remove(user.token);
		user.token = null;
		return "Service deactivated";
	}

	JsonObject songJson(JsonObject song, User user) {
		JsonObject json = song.deepCopy();
		json.remove("categoryId");
		String id = song.get("id").getAsString();
		json.addProperty("image", base + "images/" + id + ".png");
		json.addProperty("previewPath", base + "media/" + id + ".wav");
		json.addProperty("subscribed", user != null && user.tones.contains(id));
		return json;
	}

	/** Page (from 1) of the songs that pass the filter, as the token's user sees them. */
	private JsonArray page(Predicate<JsonObject> filter, int page, String token) {
		User user = userOrNull(token);
		JsonArray out = new JsonArray();
		songsById.values().stream().filter(filter).skip((Math.max(page, 1) - 1L) * PAGE_SIZE).limit(PAGE_SIZE)
				.forEach(song -> out.add(songJson(song, user)));
		return out;
	}

	private JsonObject songByCode(String toneCode) {
		for (JsonObject song : songsById.values()) {
			if (song.get("toneCode").getAsString().equals(toneCode)) {
				return song;
			}
		}
		throw new ApiError(404, "Tone not found");
	}

	synchronized JsonArray songs(String token, int categoryId, int page) {
		List<Integer> ids = new ArrayList<>(subCategories.getOrDefault(categoryId, List.of()));
		if (ids.isEmpty()) {
			ids.add(categoryId);
		}
		return page(song -> ids.contains(song.get("categoryId").getAsInt()), page, token);
	}

	synchronized JsonArray search(String token, String query, int page) {
		String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
		return page(song -> !q.isEmpty() && (song.get("name").getAsString() + "\n" + song.get("artistName").getAsString())
				.toLowerCase(Locale.ROOT).contains(q), page, token);
	}

	synchronized JsonObject tone(String msisdn, String id) {
		JsonObject song = songsById.get(id);
		if (song == null) {
			throw new ApiError(404, "Tone not found");
		}
		return songJson(song, userOrNull(msisdn));
	}

	synchronized String subscription(String msisdn, String toneCode, int subscription) {
		User user = user(msisdn, true);
		String id = songByCode(toneCode).get("id").getAsString();
		if (subscription == 1) {
			user.tones.add(id);
			return "Tone added to your tones";
		}
		user.tones.remove(id);
		if (id.equals(user.defaultTone)) {
			user.defaultTone = null;
		}
		return "Tone removed from your tones";
	}

	synchronized String setDefault(String msisdn, String toneCode) {
		User user = user(msisdn, true);
		String id = songByCode(toneCode).get("id").getAsString();
		user.tones.add(id);
		user.defaultTone = id;
		return "Default tone set";
	}

	/** The user's tones, the default first; or the default tone alone. */
	synchronized JsonArray tones(String token, boolean onlyDefault) {
		User user = user(token, false);
		JsonArray out = new JsonArray();
		if (user.defaultTone != null) {
			out.add(songJson(songsById.get(user.defaultTone), user));
		}
		for (String id : user.tones) {
			if (!onlyDefault && !id.equals(user.defaultTone)) {
				out.add(songJson(songsById.get(id), user));
			}
		}
		return out;
	}

	synchronized JsonObject copy(String msisdn, String value, int type) {
		User user = user(msisdn, true);
		if (type == 1) {
			JsonObject song = songByCode(value);
			user.tones.add(song.get("id").getAsString());
			return songJson(song, user);
		}
		User other = value == null ? null : users.get(value.trim());
		String id = null;
		if (other != null) {
			id = other.defaultTone != null ? other.defaultTone
					: other.tones.isEmpty() ? null : other.tones.iterator().next();
		}
		if (id == null) {
			throw new ApiError(404, "No tone found for this number");
		}
		return songJson(songsById.get(id), user);
	}

	synchronized JsonArray gifts(String token) {
		User user = user(token, false);
		JsonArray out = new JsonArray();
		for (Gift gift : gifts) {
			if (gift.destination().equals(user.number)) {
				JsonObject json = new JsonObject();
				json.addProperty("id", gift.id());
				json.addProperty("source", gift.source());
				json.add("content", songJson(songsById.get(gift.songId()), user));
				out.add(json);
			}
		}
		return out;
	}

	synchronized String giftAction(String msisdn, int action, String destination, String content) {
		User user = user(msisdn, true);
		if (action == 1) {
			String songId = songByCode(content).get("id").getAsString();
			gifts.add(new Gift(String.valueOf(nextGiftId++), user.number, destination.trim(), songId));
			return "Gift sent";
		}
		Gift gift = gifts.stream().filter(g -> g.id().equals(content) && g.destination().equals(user.number))
				.findFirst().orElseThrow(() -> new ApiError(404, "Gift not found"));
		gifts.remove(gift);
		if (action == 2) {
			user.tones.add(gift.songId());
			return "Gift accepted";
		}
		return "Gift rejected";
	}

	synchronized List<Caller> callers(String msisdn, String toneId) {
		User user = user(msisdn, true);
		return new ArrayList<>(user.callers.getOrDefault(toneId, List.of()));
	}

	synchronized String addCallers(String msisdn, String callers, String toneId, Gson gson) {
		User user = user(msisdn, true);
		if (!songsById.containsKey(toneId)) {
			throw new ApiError(404, "Tone not found");
		}
		List<Caller> list = user.callers.computeIfAbsent(toneId, k -> new ArrayList<>());
		for (Caller caller : gson.fromJson(callers, Caller[].class)) {
			caller.number = caller.number.trim();
			if (list.stream().noneMatch(c -> c.number.equals(caller.number))) {
				list.add(caller);
			}
		}
		return "Callers added";
	}

	synchronized String removeCaller(String msisdn, String number, String toneId) {
		User user = user(msisdn, true);
		List<Caller> list = user.callers.get(toneId);
		if (list != null && number != null) {
			list.removeIf(c -> c.number.equals(number.trim()));
		}
		return "Caller removed";
	}
}
