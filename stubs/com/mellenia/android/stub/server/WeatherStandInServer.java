// Stand-in for the weather web servers the app asks (none can be reached here): a small local http server with its own data.
package com.mellenia.android.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the URL forms the app requests, through the JVM's http proxy setting, for the cities of
 * its own data set (keyed by the id or name in the URL); anything else is 404. Dates are those of
 * the request. Start it with start() (tests) or main() (prints the port).
 */
public final class WeatherStandInServer {

	/** One city of the data set. */
	static final class City {
		final long id;
		final String name;
		final String pinyin;
		final String province;
		final String district;
		final double lat;
		final double lon;
		final int high;
		final int low;
		final int aqi;
		final String intro;
		final String climate;

		City(long id, String name, String pinyin, String province, String district, double lon, double lat,
				int high, int low, int aqi, String intro, String climate) {
			this.id = id;
			this.name = name;
			this.pinyin = pinyin;
			this.province = province;
			this.district = district;
			this.lon = lon;
			this.lat = lat;
			this.high = high;
			this.low = low;
			this.aqi = aqi;
			this.intro = intro;
			this.climate = climate;
		}
	}

	static final City[] CITIES = {
		new City(101010100L, "北京", "beijing", "北京", "东城区", 116.40, 39.90, 4, -6, 86,
				"北京，简称京，是中华人民共和国首都。", "暖温带半湿润大陆性季风气候。"),
		new City(101020100L, "上海", "shanghai", "上海", "黄浦区", 121.47, 31.23, 10, 3, 64,
				"上海，简称沪，位于长江入海口。", "亚热带季风气候。"),
		new City(101280101L, "广州", "guangzhou", "广东", "越秀区", 113.26, 23.13, 20, 12, 48,
				"广州，简称穗，是广东省省会。", "南亚热带季风气候。"),
		new City(101280601L, "深圳", "shenzhen", "广东", "福田区", 114.06, 22.54, 22, 14, 35,
				"深圳，简称深，毗邻香港。", "南亚热带海洋性季风气候。"),
	};

	/** The downloadable files: path on any host, and their length. */
	private static final String FILE_PATH = "/files/Resource.irf";
	private static final int FILE_SIZE = 250000;

	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	private static final String[] SKY = { "晴", "多云", "阴", "小雨" };
	/** The weather codes (icon numbers) of SKY. */
	private static final int[] SKY_CODE = { 0, 1, 2, 7 };

	private static HttpServer server = null;

	private static ExecutorService executor = null;

	private WeatherStandInServer() {
	}

	/**
	 * Starts the server once on a free loopback port and points the JVM's http proxy setting at
	 * it. Returns the port.
	 */
	public static synchronized int start() {
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			} catch (IOException e) {
				throw new IllegalStateException("stand-in server cannot start", e);
			}
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					serve(exchange);
				}
			});
			executor = Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "WeatherStandInServer");
				t.setDaemon(true);
				return t;
			});
			server.setExecutor(executor);
			server.start();
		}
		int port = server.getAddress().getPort();
		// android.net.Proxy.getDefaultHost()/getDefaultPort() read these, as does HttpURLConnection.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	/** Stops the server and clears the proxy setting. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			executor.shutdown();
			executor = null;
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public static void main(String[] args) throws InterruptedException {
		int port = start();
		System.out.println("WeatherStandInServer listening on 127.0.0.1:" + port);
		System.out.println("use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
		Thread.currentThread().join();
	}

	//========================================
	// Routing.
	//========================================

	private static final Pattern SK = Pattern.compile("/data/sk/(\\d+)\\.html");
	private static final Pattern DETAIL = Pattern.compile("/data/(\\d+)\\.html");
	private static final Pattern WEB = Pattern.compile("/weather/(\\d+)\\.shtml");
	private static final Pattern INTRO = Pattern.compile("/cityintro/(\\d+)\\.shtml");
	private static final Pattern PICTURE = Pattern.compile("/m/i/city/(\\d+)l\\.jpg");
	private static final Pattern ALARM_DETAIL = Pattern.compile("/data/alarm/(\\d+)-(\\d{14})-(\\d+)\\.html");
	private static final Pattern PM25 = Pattern.compile("/City/([A-Za-z]+)\\.html");
	private static final Pattern TEXTFC = Pattern.compile("/textFC/([a-z]+)\\.shtml");

	static void serve(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = ex.getRequestHeaders().getFirst("Host");
				if (host != null && host.indexOf(':') >= 0) {
					host = host.substring(0, host.indexOf(':'));
				}
			}
			host = host == null ? "" : host.toLowerCase(Locale.ROOT);
			String path = uri.getRawPath() == null ? "" : uri.getRawPath();
			Map<String, String> query = parseQuery(uri.getRawQuery());
			Matcher m;
			if (host.equals("www.weather.com.cn")) {
				if ((m = SK.matcher(path)).matches()) {
					City c = byId(m.group(1));
					if (c != null) { text(ex, "application/json", realTime(c)); return; }
				} else if ((m = ALARM_DETAIL.matcher(path)).matches()) {
					City c = byAreaId(m.group(1));
					if (c != null) { text(ex, "text/html", alarmDetail(c, m.group(1), m.group(2), m.group(3))); return; }
				} else if ((m = WEB.matcher(path)).matches()) {
					City c = byId(m.group(1));
					if (c != null) { text(ex, "text/html", webPage(c)); return; }
				} else if ((m = INTRO.matcher(path)).matches()) {
					City c = byId(m.group(1));
					if (c != null) { text(ex, "text/html", cityIntro(c)); return; }
				} else if ((m = PICTURE.matcher(path)).matches()) {
					City c = byId(m.group(1));
					if (c != null) { file(ex, "image/jpeg", picture(c)); return; }
				} else if ((m = TEXTFC.matcher(path)).matches()) {
					String page = continentPage(m.group(1));
					if (page != null) { text(ex, "text/html", page); return; }
				}
			} else if (host.equals("m.weather.com.cn")) {
				if ((m = DETAIL.matcher(path)).matches()) {
					City c = byId(m.group(1));
					if (c != null) { text(ex, "application/json", detail(c)); return; }
				}
			} else if (host.equals("product.weather.com.cn")) {
				if (path.equals("/alarm/grepalarm.php")) {
					String areaId = query.get("areaid");
					City c = areaId == null ? null : byAreaId(areaId);
					if (c != null) { text(ex, "text/html", alarmList(c, areaId)); return; }
				}
			} else if (host.equals("www.cnpm25.cn")) {
				if ((m = PM25.matcher(path)).matches()) {
					City c = byPinyin(m.group(1));
					if (c != null) { text(ex, "text/html", pm25Page(c)); return; }
				} else if (path.equals("/") || path.equals("/index.html")) {
					text(ex, "text/html", pm25Index());
					return;
				}
			} else if (host.equals("api.map.baidu.com")) {
				// The live Baidu geocoder resolves points anywhere, but this stub only names one
				// of the four held cities, so a location more than one degree from all of them
				// gets 404. Any query parameter other than location is ignored.
				if (path.equals("/geocoder") && query.get("location") != null) {
					City c = byLocation(query.get("location"));
					if (c != null) { text(ex, "application/json", geocoder(c)); return; }
				}
			}
			if (path.equals(FILE_PATH)) {
				file(ex, "application/octet-stream", resourceFile());
				return;
			}
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String part : raw.split("&")) {
				int eq = part.indexOf('=');
				if (eq > 0) {
					map.put(part.substring(0, eq), part.substring(eq + 1));
				}
			}
		}
		return map;
	}

	static City byId(String id) {
		for (City c : CITIES) {
			if (String.valueOf(c.id).equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** A city whose id/100 or id/10000 is the area id (the first such city). */
	static City byAreaId(String areaId) {
		for (City c : CITIES) {
			if (String.valueOf(c.id / 100).equals(areaId) || String.valueOf(c.id / 10000).equals(areaId)) {
				return c;
			}
		}
		return null;
	}

	static City byPinyin(String pinyin) {
		for (City c : CITIES) {
			if (c.pinyin.equalsIgnoreCase(pinyin)) {
				return c;
			}
		}
		return null;
	}

	/** The held city nearest to "lat,lon", if within about 100 km. */
	static City byLocation(String location) {
		String[] parts = location.split(",");
		if (parts.length != 2) {
			return null;
		}
		double lat;
		double lon;
		try {
			lat = Double.parseDouble(parts[0]);
			lon = Double.parseDouble(parts[1]);
		} catch (NumberFormatException e) {
			return null;
		}
		City best = null;
		double bestDistance = 1.0;
		for (City c : CITIES) {
			double d = Math.hypot(c.lat - lat, c.lon - lon);
			if (d < bestDistance) {
				best = c;
				bestDistance = d;
			}
		}
		return best;
	}

	//========================================
	// Responses.
	//========================================

	private static void text(HttpExchange ex, String type, String body) throws IOException {
		send(ex, 200, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		drain(ex.getRequestBody());
		ex.getResponseHeaders().set("Content-Type", type);
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.flush();
	}

	/** A whole file, or from the offset of a "bytes=N-" or "bytes=N-M" Range as 206. */
	private static void file(HttpExchange ex, String type, byte[] data) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null) {
			send(ex, 200, type, data);
			return;
		}
		Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
		if (!m.matches()) {
			send(ex, 200, type, data);
			return;
		}
		long from = Long.parseLong(m.group(1));
		long to = m.group(2).isEmpty() ? data.length - 1 : Math.min(Long.parseLong(m.group(2)), data.length - 1);
		if (from >= data.length || from > to) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			send(ex, 416, "text/plain", new byte[0]);
			return;
		}
		byte[] part = new byte[(int) (to - from + 1)];
		System.arraycopy(data, (int) from, part, 0, part.length);
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		send(ex, 206, type, part);
	}

	private static void drain(InputStream in) throws IOException {
		byte[] buffer = new byte[4096];
		while (in.read(buffer) != -1) {
			// discard
		}
	}

	private static String format(String pattern, Calendar cal) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
		f.setTimeZone(cal.getTimeZone());
		return f.format(cal.getTime());
	}

	private static Calendar day(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, offset);
		return cal;
	}

	private static String json(Map<String, String> values) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> e : values.entrySet()) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append('"').append(e.getKey()).append("\":\"")
					.append(e.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		}
		return sb.append('}').toString();
	}

	/** The sky of day i (0 today) and half (0 day, 1 night) in a city: an index into SKY. */
	private static int sky(City c, int i, int half) {
		// The sky is a fixed rotation of SKY by city id, day and half, not observed weather. For
		// 北京, id/100 is 1010101, so today's daytime gives 1010101 % 4 = 1 (多云), tonight gives 2
		// (阴) and tomorrow's daytime gives 3 (小雨).
		return (int) ((c.id / 100 + i * 2 + half) % SKY.length);
	}

	/** #1 real-time weather: data/sk/{id}.html. */
	static String realTime(City c) {
		Map<String, String> w = new LinkedHashMap<String, String>();
		w.put("city", c.name);
		w.put("cityid", String.valueOf(c.id));
		// Unlike the live feed, which follows the weather, this reading is the same for a city on
		// every call; only the time changes. The temperature is the mean of the city's fixed high
		// and low, so 北京 gives (4 + -6) / 2 = -1, and wind and humidity are constants.
		w.put("temp", String.valueOf((c.high + c.low) / 2));
		w.put("WD", "东南风");
		w.put("WS", "2级");
		w.put("SD", "40%");
		w.put("WSE", "2");
		w.put("time", format("HH:mm", Calendar.getInstance()));
		w.put("isRadar", "1");
		w.put("Radar", "JC_RADAR_AZ9010_JB");
		return "{\"weatherinfo\":" + json(w) + "}";
	}

	/** #2 six-day forecast: m.weather.com.cn/data/{id}.html, dated today, of the issue the hour gives. */
	static String detail(City c) {
		Calendar today = day(0);
		Map<String, String> w = new LinkedHashMap<String, String>();
		w.put("city", c.name);
		w.put("city_en", c.pinyin);
		w.put("date_y", format("yyyy年M月d日", today));
		w.put("date", "");
		w.put("week", WEEK[today.get(Calendar.DAY_OF_WEEK) - 1]);
		// The same issue and days as the weather page: the 18:00 issue's first day is tonight alone,
		// as the app stores it from that page.
		int issue = issueHour(today);
		boolean evening = issue == 18;
		w.put("fchh", String.format("%02d", issue));
		w.put("cityid", String.valueOf(c.id));
		for (int i = 1; i <= 6; i++) {
			int high = c.high - (i - 1);
			int low = c.low - (i - 1);
			boolean tonight = evening && i == 1;
			w.put("temp" + i, tonight ? low + "℃" : high + "℃~" + low + "℃");
			w.put("tempF" + i, (tonight ? "" : (high * 9 / 5 + 32) + "℉~") + (low * 9 / 5 + 32) + "℉");
			w.put("weather" + i, tonight ? SKY[sky(c, 0, 1)] : skyTitle(c, i - 1));
			// Wind and every life index below are the same text for every city, day and season.
			// The temperatures only fall one degree per day from the city's fixed high and low.
			w.put("wind" + i, "北风3-4级");
			w.put("fl" + i, "3-4级");
			w.put("st" + i, String.valueOf(tonight ? low : high));
		}
		for (int i = 1; i <= 12; i++) {
			int s = sky(c, (i - 1) / 2, evening && i <= 2 ? 1 : (i - 1) % 2);
			w.put("img" + i, String.valueOf(SKY_CODE[s]));
			w.put("img_title" + i, SKY[s]);
		}
		int single = sky(c, 0, evening ? 1 : 0);
		w.put("img_single", String.valueOf(SKY_CODE[single]));
		w.put("img_title_single", SKY[single]);
		w.put("fx1", "北风");
		w.put("fx2", "北风");
		w.put("index", "冷");
		w.put("index_d", "建议着棉衣");
		w.put("index48", "冷");
		w.put("index48_d", "建议着棉衣");
		w.put("index_uv", "弱");
		w.put("index48_uv", "弱");
		w.put("index_xc", "适宜");
		w.put("index_tr", "适宜");
		w.put("index_co", "较舒适");
		w.put("index_cl", "适宜");
		w.put("index_ls", "基本适宜");
		w.put("index_ag", "极不易发");
		return "{\"weatherinfo\":" + json(w) + "}";
	}

	private static String skyTitle(City c, int i) {
		int d = sky(c, i, 0);
		int n = sky(c, i, 1);
		return d == n ? SKY[d] : SKY[d] + "转" + SKY[n];
	}

	/** #4/#5 warnings of an area: alarm/grepalarm.php?areaid=..., always one, issued this hour. */
	static String alarmList(City c, String areaId) {
		// For any known area there is always exactly one blue gale warning, timed at the top of
		// the current hour, whereas the live list carries only the warnings in force and may be
		// empty.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		String file = areaId + "-" + format("yyyyMMddHHmmss", cal) + "-0501.html";
		return "var alarminfo={\"count\":\"1\",\"data\":[[\"" + c.name + "市气象台发布大风蓝色预警\",\"" + file + "\"]]};";
	}

	/** #6 one warning: data/alarm/{areaid}-{time}-{key}.html, the JSON that DBWarnAlarmMgr.toAlarmInfo reads. */
	static String alarmDetail(City c, String areaId, String time, String key) {
		Map<String, String> w = new LinkedHashMap<String, String>();
		w.put("ALERTID", areaId + "-" + time + "-" + key);
		w.put("PROVINCE", c.province);
		w.put("CITY", c.name);
		w.put("STATIONNAME", c.name + "市气象台");
		w.put("SIGNALTYPE", "大风");
		w.put("SIGNALLEVEL", "蓝色");
		w.put("ISSUECONTENT", c.name + "市气象台" + time.substring(8, 10) + "时发布大风蓝色预警信号：预计今天白天有4级左右偏北风。");
		w.put("ISSUETIME", time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8) + " "
				+ time.substring(8, 10) + ":" + time.substring(10, 12) + ":" + time.substring(12, 14));
		w.put("RELIEVETIME", "");
		return "var alarminfo=" + json(w);
	}

	/** #7 city intro: cityintro/{id}.shtml. */
	static String cityIntro(City c) {
		return "<html><head><meta charset=\"utf-8\"></head><body>\n<!-- left -->\n<h1>城市简介</h1>\n<div class=\"intro\">"
				+ c.intro + "&nbsp;</div>\n<h1>气候特征</h1>\n<div class=\"climate\">" + c.climate
				+ "</div>\n<!-- right -->\n</body></html>\n";
	}

	/** #8 city picture: m/i/city/{id}l.jpg, a solid-colour JPEG. */
	static byte[] picture(City c) {
		try {
			java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 120,
					java.awt.image.BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = image.createGraphics();
			g.setColor(new java.awt.Color((int) (c.id % 0xFFFFFF)));
			g.fillRect(0, 0, 160, 120);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			javax.imageio.ImageIO.write(image, "jpg", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** #11 the file the settings offer: fixed bytes. */
	static byte[] resourceFile() {
		byte[] data = new byte[FILE_SIZE];
		for (int i = 0; i < data.length; i++) {
			// The served file is a generated byte pattern of FILE_SIZE bytes, not real resource
			// content. The serve method returns it for FILE_PATH on any host.
			data[i] = (byte) (i * 31 + (i >> 8));
		}
		return data;
	}

	/** #9 weather page: weather/{id}.shtml. */
	static String webPage(City c) {
		Calendar today = day(0);
		City near = nearby(c);
		StringBuilder sb = new StringBuilder();
		sb.append("<html><head><meta charset=\"utf-8\"></head><body>\n");
		sb.append("<h1 class=\"weatheH1\"  id=\"live\">").append(c.name).append(" 今天(").append(format("M月d日", today))
				.append(") ").append(skyTitle(c, 0)).append(' ').append(c.high).append("℃/").append(c.low)
				.append("℃<!--today5--></h1>\n");
		// Sunrise and sunset are fixed at 07:20 and 17:30 for every city and day, unlike real
		// times, which change with place and season.
		sb.append("<div class=\"weatherTopright\">\n<dl><dt><a>").append(c.name)
				.append("</a></dt><dd><a><strong class=\"sunUp\">日出 07:20</strong></a><a><strong class=\"sunDown\">日落 17:30</strong></a></dd></dl>\n</div>\n");
		int issue = issueHour(today);
		sb.append("<div class=\"jxyb\" id=\"weather6h\">\n<h1 class=\"weatheH1\">6小时精细预报<span>(")
				.append(String.format("%02d:00发布)</span></h1>\n", issue));
		for (int i = 0; i < 2; i++) {
			int s = sky(c, 0, i);
			sb.append("<table><tr><th>").append(String.format("%02d:00-%02d:00", (issue + i * 6) % 24, (issue + i * 6 + 6) % 24))
					.append("</th></tr><tr><td><a href=\"#\"><img src=\"/m2/i/icon_weather/29x20/d0")
					.append(SKY_CODE[s]).append(".gif\"></a></td><td><a href=\"#\">").append(SKY[s])
					.append("</a></td><td><a href=\"#\">").append(i == 0 ? c.high : c.high - 2).append("℃</a><a href=\"#\">")
					.append(i == 0 ? c.low + 2 : c.low).append("℃</a></td><td><a href=\"#\">北风3级</a></td></tr>")
					.append(i == 0 ? "<tr><td><span>无降水</span></td></tr>" : "").append("</table>\n");
		}
		sb.append("</div>\n<div class=\"weatherYubao\"  id=\"7d\">\n<h1 class=\"weatheH1\">7天预报<span>(")
				.append(format("yyyy-MM-dd", today)).append(String.format(" %02d:00发布)</span></h1>\n<!--day 1-->\n", issue));
		// Seven days: the 18:00 issue leads with tonight alone, the earlier ones with today's daytime.
		if (issue == 18) {
			sb.append("<table>\n").append(yubaoRow(today, true, sky(c, 0, 1), c.low)).append("</table>\n");
		}
		for (int i = issue == 18 ? 1 : 0; i < 7; i++) {
			sb.append("<table>\n").append(yubaoRow(day(i), false, sky(c, i, 0), c.high - i))
					.append(yubaoRow(null, true, sky(c, i, 1), c.low - i)).append("</table>\n");
		}
		sb.append("<script type=\"text/javascript\" src=\"http://m.weather.com.cn/a1.js\"></script>\n</div>\n");
		sb.append("<!--IndexFc start-->\n<h2 class=\"weatheH1\" style=\"position:relative;\">生活指数<span>(")
				.append(format("M月d日", today)).append(")</span></h2>\n<ul>\n")
				.append("<li><aside><b>穿衣</b>").append(c.high < 10 ? "冷" : "舒适")
				.append("</aside><a href=\"#\"><img alt=\"穿衣指数\" src=\"/m2/i/life/zs_icon/ct.gif\"></a></li>\n")
				.append("<li><aside><b>紫外线</b>弱</aside><a href=\"#\"><img alt=\"紫外线指数\" src=\"/m2/i/life/zs_icon/uv.gif\"></a></li>\n")
				.append("</ul>\n<div class=\"adposter_6123\"></div>\n");
		sb.append("<!--RelaCity start-->\n<h1 class=\"weatheH1\">周边地区</h1>\n<dl><dt><a href=\"/weather/").append(near.id)
				.append(".shtml\" title=\"").append(near.name).append("\">").append(near.name)
				.append("</a></dt><dd><img src=\"/m2/i/icon_weather/21x15/d0").append(SKY_CODE[sky(near, 0, 0)])
				.append(".gif\"><img src=\"/m2/i/icon_weather/21x15/n0").append(SKY_CODE[sky(near, 0, 1)]).append(".gif\"><b>")
				.append(near.high).append("℃</b><span>").append(near.low)
				.append("℃</span></dd></dl>\n<!--RelaCity end-->\n");
		sb.append("<div class=\"tjztsa\">\n<h1 class=\"weatheH1\">近期重大事件</h1>\n")
				.append("<dl><dt><a href=\"/news/1.shtml\" title=\"寒潮\" target=\"_blank\"><img src=\"www.weather.com.cn/m2/i/e1.jpg\" alt=\"寒潮\"></a></dt><dd>寒潮<br />")
				.append(c.province).append("气温下降<a href=\"/news/1.shtml\">详细</a></dd></dl>\n")
				.append("<div class=\"area\"><p>").append(c.province).append("</p></div>\n<div class=\"cleardiv\"></div>\n</div>\n</body></html>\n");
		return sb.toString();
	}

	/** The issue of the weather page at a time: 8, 11 or 18 o'clock, by the cut-offs 10:36 and 17:36 the app reads it with. */
	private static int issueHour(Calendar cal) {
		int minutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
		return minutes < 10 * 60 + 36 ? 8 : minutes < 17 * 60 + 36 ? 11 : 18;
	}

	/**
	 * One row of a day's table in the 7天预报 block: the date cell when d is given (spanning both
	 * rows of a day, or the night row alone), then period, icon, sky, temperature and wind.
	 */
	private static String yubaoRow(Calendar d, boolean night, int s, int temp) {
		StringBuilder sb = new StringBuilder("<tr>");
		if (d != null) {
			String week = WEEK[d.get(Calendar.DAY_OF_WEEK) - 1];
			sb.append("<td rowspan=\"").append(night ? 1 : 2).append("\"><a href=\"#\" title=\"").append(format("M月d日", d))
					.append(week).append("\">").append(format("d日", d)).append(week).append("</a></td>");
		}
		return sb.append("<td>").append(night ? "夜间" : "白天")
				.append("</td><td><a href=\"#\" target=\"_blank\"><img class=\"icon_weather\" src=\"/m2/i/icon_weather/42x30/")
				.append(night ? "n0" : "d0").append(SKY_CODE[s]).append(".gif\" /></a></td><td><a href=\"#\" target=\"_blank\">")
				.append(SKY[s]).append("</a></td><td>").append(night ? "低温" : "高温").append(" <strong>").append(temp)
				.append("℃</strong></td><td><a href=\"#\" target=\"_blank\">北风</a></td><td><a href=\"#\" target=\"_blank\">3-4级</a></td></tr>\n")
				.toString();
	}

	/** Another held city, of the same province where there is one. */
	private static City nearby(City c) {
		City other = null;
		for (City o : CITIES) {
			if (o != c) {
				if (o.province.equals(c.province)) {
					return o;
				}
				if (other == null) {
					other = o;
				}
			}
		}
		return other;
	}

	/** #3 PM2.5 page: www.cnpm25.cn/City/{pinyin}.html. */
	static String pm25Page(City c) {
		Calendar now = Calendar.getInstance();
		City near = nearby(c);
		StringBuilder sb = new StringBuilder("<html><body>\n");
		sb.append("<h2>实时空气质量指数(AQI)</h2><script>var jin_value = \"").append(c.aqi).append("\";</script>\n");
		sb.append("<h2>实时空气质量指数(AQI)[美]</h2><script>var jin_value = \"").append(usAqi(pm25(c.aqi))).append("\";</script>\n");
		sb.append("<h2>各监测站点实时数据</h2><span>更新时间：").append(format("yyyy-MM-dd HH:00", now)).append("</span>\n");
		sb.append("<h3>").append(c.name).append("监测站点</h3>\n<table>").append(stationRow(c.name + "一站", c.aqi, quality(c.aqi)))
				.append(stationRow(c.name + "二站", c.aqi + 4, quality(c.aqi + 4))).append("</table>\n");
		sb.append("<h3>周边城市监测站点</h3>\n<table>")
				.append(stationRow(near.name, near.aqi, "<img alt=\"级别：" + quality(near.aqi) + "\" src=\"x.png\">")).append("</table>\n");
		sb.append("<h2>最近24小时空气质量指数趋势</h2>\n<script>var flashvalue = \"\";\n");
		for (int i = 23; i >= 0; i--) {
			Calendar h = Calendar.getInstance();
			h.add(Calendar.HOUR_OF_DAY, -i);
			// The 24-hour trend is a sawtooth made from the city's fixed AQI, not measured values.
			// Hour offset i gives aqi - i % 5, so 北京 (86) cycles through 86, 85, 84, 83, 82.
			sb.append("flashvalue += \"<set name='").append(h.get(Calendar.HOUR_OF_DAY)).append("时' value='")
					.append(c.aqi - i % 5).append("' color='ffff00'/>\";\n");
		}
		sb.append("</script>\n<h2>最近两周空气质量指数趋势</h2>\n<script>var flashvalue = \"\";\n");
		for (int i = 13; i >= 0; i--) {
			sb.append("flashvalue += \"<set name='").append(format("M月d日", day(-i))).append("' value='")
					.append(c.aqi - i % 7).append("' color='ffff00'/>\";\n");
		}
		sb.append("var chart = document.getElementById(\"chartdiv\");</script>\n</body></html>\n");
		return sb.toString();
	}

	/**
	 * One station row, the six cells the app reads: name, AQI, quality, PM2.5 of the last hour, PM2.5
	 * of the last two hours (the hour before being one AQI point better, as in the 24-hour trend) and
	 * PM10 of the last hour.
	 */
	private static String stationRow(String name, int aqi, String quality) {
		return "<tr ><td>" + name + "</td><td>" + aqi + "</td><td>" + quality + "</td><td>" + pm25(aqi) + "</td><td>"
				+ (pm25(aqi) + pm25(aqi - 1)) / 2 + "</td><td>" + aqi * 9 / 10 + "</td></tr>\n";
	}

	/** The PM2.5 concentration (µg/m³) the stand-in gives an AQI. */
	private static int pm25(int aqi) {
		// The concentration comes from the index by a fixed 3/4 ratio instead of being measured.
		// Worked example: AQI 86 gives 258 / 4 = 64 µg/m³, which usAqi places between the
		// breakpoints 55 and 150, giving 150 + 9 * 50 / 95 = 154.
		return aqi * 3 / 4;
	}

	/** The US EPA breakpoints of PM2.5 (µg/m³) and of the index. */
	private static final int[] US_PM25 = { 0, 12, 35, 55, 150, 250, 350, 500 };
	private static final int[] US_AQI = { 0, 50, 100, 150, 200, 300, 400, 500 };

	/** The US AQI of a PM2.5 concentration, interpolated between the EPA breakpoints. */
	private static int usAqi(int pm25) {
		int i = 1;
		while (i < US_PM25.length - 1 && pm25 > US_PM25[i]) {
			i++;
		}
		return US_AQI[i - 1] + (pm25 - US_PM25[i - 1]) * (US_AQI[i] - US_AQI[i - 1]) / (US_PM25[i] - US_PM25[i - 1]);
	}

	private static String quality(int aqi) {
		return aqi <= 50 ? "优" : aqi <= 100 ? "良" : "轻度污染";
	}

	/** #14/#15 www.cnpm25.cn home page: the city index and the ranking (best first, worst last). */
	static String pm25Index() {
		City[] sorted = CITIES.clone();
		java.util.Arrays.sort(sorted, (a, b) -> a.aqi - b.aqi);
		StringBuilder sb = new StringBuilder("<html><body><h1>全国PM2.5及空气质量指数</h1>\n");
		for (City c : CITIES) {
			sb.append("<a href=\"city/").append(c.pinyin).append(".html\"><strong>").append(c.name).append("</strong></a> ");
		}
		sb.append("\n<ul class=\"item-list\">\n");
		int half = (sorted.length + 1) / 2;
		for (int i = 0; i < sorted.length; i++) {
			if (i == half) {
				sb.append("</ul>\n<ul class=\"item-list\">\n");
			}
			sb.append("<div class=\"row\"><span style=\"color:").append(i < half ? "Black" : "White").append(";\">")
					.append(i + 1).append("</span><a href=\"/City/").append(sorted[i].pinyin).append(".html\">")
					.append(sorted[i].name).append("</a><a href=\"#\">").append(sorted[i].aqi).append("</a></div>\n");
		}
		sb.append("</ul>\n<h2>PM2.5相关知识</h2></body></html>\n");
		return sb.toString();
	}

	/** #10 reverse geocoder: api.map.baidu.com/geocoder?location=lat,lon&output=json. */
	static String geocoder(City c) {
		boolean municipality = c.province.equals(c.name);
		String province = municipality ? c.province + "市" : c.province + "省";
		return "{\"status\":\"OK\",\"result\":{\"location\":{\"lng\":" + c.lon + ",\"lat\":" + c.lat
				+ "},\"formatted_address\":\"" + (municipality ? "" : province) + c.name + "市" + c.district
				+ "\",\"addressComponent\":{\"province\":\"" + province + "\",\"city\":\"" + c.name
				+ "市\",\"district\":\"" + c.district + "\",\"street\":\"\",\"street_number\":\"\"},\"cityCode\":"
				+ (c.id / 10000 % 1000) + "}}";
	}

	/** #12 continent list: textFC/{continent}.shtml; the data set holds no city abroad. */
	static String continentPage(String continent) {
		String[] known = { "asia", "africa", "northamerica", "southamerica", "europe", "oceania" };
		for (String k : known) {
			if (k.equals(continent)) {
				// Each of the six known continents gets the same empty table, and any other name
				// gets null, so serve answers it with 404.
				return "<html><body>\n<div class=\"conMidtab\">\n<table></table>\n</div><div class=\"bottomFooter\"></div>\n</body></html>\n";
			}
		}
		return null;
	}
}
