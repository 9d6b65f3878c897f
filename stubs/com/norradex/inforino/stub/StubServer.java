// Stand-in for the company's app server and DaData's suggestions, which can't be had here (see below).
package com.norradex.inforino.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the company's app server and for DaData's address suggestions, which can't be had
 * here: an in-process HTTP server on a free loopback port that answers every call of
 * AppsInforinoService and ApiRequest from its own memory. Core sends its requests here when the
 * system property "inforino.server" holds getUrl() (see README). SMS codes are printed to the log
 * instead of being sent. The access code check always refuses, and payments stay unpaid.
 */
public class StubServer {
    private static final Gson sGson = new Gson();
    private static final Pattern API = Pattern.compile("/company/\\d+/(\\w+)/v\\d+/(.+)");
    private static final long CITY_ID = 5500000100000L;
    /** Street name, short and full type, then its houses ("14 к2": house 14, block к2). */
    private static final String[][] STREETS = {
            {"Ленина", "ул", "улица", "1", "3", "5", "12", "14 к2"},
            {"Карла Маркса", "пр-кт", "проспект", "2", "4", "18", "41"},
            {"Гагарина", "ул", "улица", "3", "7", "14"},
            {"Лермонтова", "ул", "улица", "10", "20", "62"},
            {"Интернациональная", "ул", "улица", "6", "14", "37"},
    };
    /** Menu item id, title, category id and price, as the app ships them. */
    private static final String[][] MENU = {
            {"1", "Борщ с говядиной", "1", "250"},
            {"2", "Щи из квашеной капусты", "1", "220"},
            {"3", "Котлета по-киевски", "2", "380"},
            {"4", "Плов с бараниной", "2", "320"},
            {"5", "Морс клюквенный", "3", "120"},
    };
    private static final String[][] DISCOUNT_PROGRAMS = {
            {"Percent", "5", "Скидка", "на всё меню"},
            {"FixedSum", "100", "Подарок", "в день рождения"},
    };
    private static final float WELCOME_BONUSES = 500f;

    /** SMS codes by the hash that was answered with them. */
    final Map<String, String> mSmsCodes = new HashMap<>();
    /** Filled by tests alone: every other transaction stays unpaid. */
    final Set<String> mPaidTransactions = new HashSet<>();
    /** Offer and event enrolments ("kind/id/device") with the phone given. */
    final Map<String, String> mEnrolments = new HashMap<>();
    /** Calls ("group/name", e.g. "discount/check") answered with status 500; filled by tests alone. */
    final Set<String> mFailingCalls = new HashSet<>();
    private final Map<String, JsonObject> mDiscountCards = new HashMap<>();
    private final Map<String, String> mDeviceCards = new HashMap<>();
    private final Map<String, String> mPhoneCards = new HashMap<>();
    private final Map<String, JsonObject> mBonusCards = new HashMap<>();
    private final Map<String, JsonObject> mLoyaltyCards = new HashMap<>();
    private final Map<String, JsonObject> mPrivacy = new HashMap<>();
    private final Map<String, JsonObject> mAccounts = new HashMap<>();
    private final Map<String, Integer> mOrderCounts = new HashMap<>();
    private final Random mRandom = new Random();
    private final HttpServer mServer;

    private StubServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
    }

    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.mServer.start();
        return server;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        int status = 200;
        Matcher call = API.matcher(exchange.getRequestURI().getPath());
        try {
            if (call.matches() && mFailingCalls.contains(call.group(1) + "/" + call.group(2))) {
                answer = fail("Ошибка сервера", null);
                status = 500;
            } else answer = answer(exchange.getRequestURI().getPath(), form(exchange.getRequestURI().getRawQuery()),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            answer = fail("Неверный запрос: " + e, null);
            status = 400;
        }
        if (answer == null) {
            answer = fail("Не найдено", null);
            status = 404;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, Map<String, String> query, String body) {
        // This stub serves DaData's suggestion path without looking at the Authorization header,
        // unlike DaData, which answers a request that has no valid API key with status 401.
        if (path.equals("/suggestions/api/4_1/rs/suggest/address")) {
            return suggestAddress(json(body));
        }
        Matcher call = API.matcher(path);
        if (!call.matches()) {
            return null;
        }
        String device = query.getOrDefault("udid", "");
        switch (call.group(1) + "/" + call.group(2)) {
            case "kladr/search":
                return ok(searchStreet(query));
            case "menu/search":
                return ok(searchMenu(query.getOrDefault("query", "")));
            case "payments/status":
                return ok(obj("success", mPaidTransactions.contains(query.get("transaction_id"))));
            case "discount/check":
                return ok(checkDiscountCard(device, query.get("number")));
            case "cards/opened":
                return ok(null);
            case "discount/discount":
                return ok(obj("order_count", mOrderCounts.getOrDefault(device, 0)));
            case "orders/create":
                return ok(obj("response", createOrder(device, json(body))));
            case "discount/card":
                return createDiscountCard(device, json(body));
            case "loyalty/card":
                return ok(mLoyaltyCards.computeIfAbsent(device,
                        d -> obj("card_id", mLoyaltyCards.size() + 1L, "actions", new JsonArray())));
            case "bonus/register":
                return registerBonusCard(device, query, json(body));
            case "bonus/card":
                return mBonusCards.containsKey(device) ? ok(bonusCard(device)) : fail("Бонусная карта не найдена", null);
            case "sto/register":
                return stoRegister(form(body));
            case "accounts/privacy":
                return ok(updatePrivacy(device, json(body)));
            case "accounts/authorize":
                return authorize(json(body));
            case "access/auth":
                // a licence-like gate: no code passes it
                return fail("Неверный код доступа", false);
            case "events/enroll":
                JsonObject enrolment = json(body);
                return enroll(str(enrolment, "event_type") + "/" + str(enrolment, "event_id") + "/" + device,
                        phone(enrolment), false);
            case "offers/enroll":
                Map<String, String> offer = form(body);
                return enroll("offer/" + offer.get("offer_id") + "/" + device, offer.get("user_data[phone]"), false);
            case "events/attend":
                Map<String, String> attend = form(body);
                return enroll("attend/" + attend.get("event_id") + "/" + device, attend.get("user_data[phone]"),
                        "1".equals(attend.get("cancel")));
            default:
                for (String[] item : MENU) {
                    if (call.group(2).equals("items/" + item[0] + "/positions")) {
                        JsonArray positions = new JsonArray();
                        positions.add(menuItem(item));
                        return ok(obj("positions", positions));
                    }
                }
                return null;
        }
    }

    private JsonArray searchStreet(Map<String, String> query) {
        JsonArray records = new JsonArray();
        String text = query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        for (int i = 0; i < STREETS.length && String.valueOf(CITY_ID).equals(query.get("city_id")); i++) {
            String[] street = STREETS[i];
            String id = String.format(Locale.ROOT, "%d%04d00", CITY_ID / 100, i + 1);
            if ("street".equals(query.get("scope")) && street[0].toLowerCase(Locale.ROOT).contains(text)) {
                records.add(obj("id", id, "name", street[0], "type", street[2], "typeShort", street[1],
                        "contentType", "street", "fullName", street[1] + " " + street[0]));
            } else if ("building".equals(query.get("scope")) && id.equals(query.get("parent_code"))) {
                for (int h = 3; h < street.length; h++) {
                    if (street[h].toLowerCase(Locale.ROOT).startsWith(text)) {
                        records.add(obj("id", id + h, "name", street[h], "type", "дом", "typeShort", "д",
                                "contentType", "building", "fullName", street[1] + " " + street[0] + ", д " + street[h]));
                    }
                }
            }
        }
        return limit(records, Integer.parseInt(query.getOrDefault("limit", "10")));
    }

    /** The menu items whose title holds every word of the query. */
    private JsonArray searchMenu(String query) {
        JsonArray items = new JsonArray();
        for (String[] item : MENU) {
            boolean found = true;
            for (String word : query.toLowerCase(Locale.ROOT).split("\\s+")) {
                found &= item[1].toLowerCase(Locale.ROOT).contains(word);
            }
            if (found) {
                items.add(menuItem(item));
            }
        }
        return items;
    }

    private static JsonObject menuItem(String[] item) {
        return obj("id", Long.parseLong(item[0]), "title", item[1], "menuCategoryId", Long.parseLong(item[2]),
                "price", Float.parseFloat(item[3]));
    }

    /** DaData's form: a street query, or "street, house" for the houses of the streets it names. */
    private JsonObject suggestAddress(JsonObject request) {
        // Only query, to_bound.value and count are read, so any locations, from_bound or other
        // filters in the request are ignored and the search covers just the fixed STREETS list,
        // unlike DaData, which searches its whole address register and applies those filters.
        String text = str(request, "query").toLowerCase(Locale.ROOT);
        boolean houses = "house".equals(str(request.getAsJsonObject("to_bound"), "value"));
        String streetPart = houses && text.contains(",") ? text.substring(0, text.lastIndexOf(',')).trim() : text;
        String housePart = houses && text.contains(",") ? text.substring(text.lastIndexOf(',') + 1).trim() : "";
        JsonArray suggestions = new JsonArray();
        for (String[] street : STREETS) {
            String name = street[1] + " " + street[0];
            if (!name.toLowerCase(Locale.ROOT).contains(streetPart)) {
                continue;
            }
            if (!houses) {
                // Each suggestion here holds only value and a data object with street_with_type
                // (plus house and block for houses), unlike DaData, whose suggestions also carry
                // unrestricted_value and many more data fields, such as the city and FIAS ids.
                suggestions.add(obj("value", name, "data", obj("street_with_type", name)));
            }
            for (int h = 3; houses && h < street.length; h++) {
                String[] house = street[h].split(" ", 2);
                if (house[0].toLowerCase(Locale.ROOT).startsWith(housePart)) {
                    suggestions.add(obj("value", name + ", д " + street[h], "data", obj("street_with_type", name,
                            "house", house[0], "block", house.length > 1 ? house[1] : null)));
                }
            }
        }
        return obj("suggestions", limit(suggestions, request.has("count") ? request.get("count").getAsInt() : 10));
    }

    private JsonObject checkDiscountCard(String device, String number) {
        if (number == null || !mDiscountCards.containsKey(number)) {
            return obj("valid", false);
        }
        mDeviceCards.put(device, number);
        return mDiscountCards.get(number);
    }

    private JsonObject createDiscountCard(String device, JsonObject request) {
        String phone = phone(request);
        if (phone == null) {
            return fail("Не указан телефон", null);
        }
        if (str(request, "confirmation_hash") == null) {
            return ok(obj("valid", false, "confirmation_hash", sendSmsCode(phone)));
        }
        if (!confirmed(str(request, "confirmation_hash"), str(request, "confirmation_code"))) {
            return fail("Неверный код подтверждения", null);
        }
        String number = String.valueOf(100000000001L + mDiscountCards.size());
        JsonArray programs = new JsonArray();
        for (String[] program : DISCOUNT_PROGRAMS) {
            programs.add(obj("type", program[0], "value", Float.parseFloat(program[1]), "title", program[2],
                    "description", program[3]));
        }
        mDiscountCards.put(number, obj("valid", true, "number", number, "purchases_sum", 0f,
                "discount_title", "Скидка по карте", "discount_programs", programs));
        mPhoneCards.put(phone.replaceAll("\\D", ""), number);
        return ok(checkDiscountCard(device, number));
    }

    /** Checks the positions against the subtotal, totals them and takes bonus and deposit payments. */
    private JsonObject createOrder(String device, JsonObject order) {
        JsonArray positions = order.getAsJsonArray("data_order_raw");
        if (positions == null || positions.size() == 0) {
            return obj("success", false, "message", "Корзина пуста");
        }
        float subtotal = 0;
        for (JsonElement position : positions) {
            float price = num(position.getAsJsonObject(), "price");
            float quantity = num(position.getAsJsonObject(), "quantity");
            if (quantity <= 0 || price < 0) {
                return obj("success", false, "message", "Неверная позиция: " + str(position.getAsJsonObject(), "name"));
            }
            subtotal += price * quantity;
        }
        if (phone(order) == null) {
            return obj("success", false, "message", "Не указан телефон");
        }
        if (Math.abs(subtotal - num(order, "subtotal")) > 0.01f) {
            return obj("success", false, "message", "Сумма заказа не сходится с позициями");
        }
        float bonuses = num(order, "paid_with_bonuses");
        float deposit = num(order, "paid_with_deposit");
        JsonObject card = mBonusCards.get(device);
        if (bonuses + deposit > 0 && (card == null || bonuses > num(card, "balance") || deposit > num(card, "deposit_balance"))) {
            return obj("success", false, "message", card != null && bonuses <= num(card, "balance")
                    ? "Недостаточно средств на депозите" : "Недостаточно бонусов");
        }
        if (card != null) {
            card.addProperty("balance", num(card, "balance") - bonuses);
            card.addProperty("deposit_balance", num(card, "deposit_balance") - deposit);
        }
        float discount = num(order, "discount");
        float delivery = num(order, "delivery_price");
        // The discount passes sale items by, which the order doesn't mark: its total is the discounted positions.
        float total = Math.max(0, num(order, "total") + delivery - bonuses - deposit);
        mOrderCounts.merge(device, 1, Integer::sum);
        JsonObject discountCard = mDiscountCards.get(mDeviceCards.get(device));
        if (discountCard != null) {
            discountCard.addProperty("purchases_sum", num(discountCard, "purchases_sum") + total);
        }
        JsonObject result = obj("success", true, "data", obj("discount", discount, "delivery", delivery, "total_price", total));
        if ("online".equals(str(order, "payform"))) {
            result.addProperty("payment_system", "inforino");
            result.add("payment_params", obj("method_key", UUID.randomUUID().toString()));
        }
        return result;
    }

    private JsonObject registerBonusCard(String device, Map<String, String> query, JsonObject registration) {
        String phone = phone(registration);
        if (phone == null) {
            return fail("Не указан телефон", null);
        }
        if (query.get("confirm_hash") == null) {
            return ok(obj("confirm_hash", sendSmsCode(phone)));
        }
        if (!confirmed(query.get("confirm_hash"), query.get("code"))) {
            return fail("Неверный код подтверждения", null);
        }
        mBonusCards.put(device, obj("active", true, "card_id", mBonusCards.size() + 1L, "balance", WELCOME_BONUSES,
                "deposit_balance", 0f));
        return ok(bonusCard(device));
    }

    private JsonObject bonusCard(String device) {
        JsonObject card = mBonusCards.get(device);
        card.add("discount_card", checkDiscountCard(device, mDeviceCards.get(device)));
        return card;
    }

    private JsonObject stoRegister(Map<String, String> form) {
        for (String field : new String[]{"number", "name", "phone"}) {
            if (form.getOrDefault(field, "").trim().isEmpty()) {
                return fail("Не заполнено поле " + field, false);
            }
        }
        mEnrolments.put("sto/" + form.get("number") + "/" + form.get("car_id"), form.get("phone"));
        return ok(true);
    }

    /** Keeps the allowed flags the device sends; which channels show is the server's choice. */
    private JsonObject updatePrivacy(String device, JsonObject sent) {
        JsonObject settings = mPrivacy.computeIfAbsent(device, d -> new JsonObject());
        for (String channel : new String[]{"privacy_email", "privacy_sms", "privacy_calls", "privacy_notifications"}) {
            settings.addProperty(channel, sent.has(channel) && sent.get(channel).getAsBoolean());
            settings.addProperty("show_" + channel, true);
        }
        return settings;
    }

    /** The phone first (answered with a hash whose SMS code is logged), then the same with the code. */
    private JsonObject authorize(JsonObject auth) {
        String phone = phone(auth);
        if (phone == null) {
            return fail("Не указан телефон", null);
        }
        // The same phone comes as typed ("+7983 123-44-55") and as stored ("+79831234455").
        String digits = phone.replaceAll("\\D", "");
        if (str(auth, "confirmation_hash") == null || str(auth, "confirmation_code") == null) {
            return ok(obj("authorized", false, "phone_hash", sendSmsCode(phone), "new_account", !mAccounts.containsKey(digits)));
        }
        if (!confirmed(str(auth, "confirmation_hash"), str(auth, "confirmation_code"))) {
            return fail("Неверный код подтверждения", null);
        }
        JsonObject account = mAccounts.computeIfAbsent(digits,
                p -> obj("authorized", true, "account_uid", UUID.randomUUID().toString(), "phone", phone));
        JsonObject user = auth.getAsJsonObject("data_user_raw");
        for (String key : new String[]{"name", "email", "birthday", "gender"}) {
            if (user.has(key)) {
                account.add(key, user.get(key));
            }
        }
        account.addProperty("additional", mPhoneCards.get(digits));
        return ok(account);
    }

    private JsonObject enroll(String key, String phone, boolean cancel) {
        if (cancel) {
            return mEnrolments.remove(key) != null ? ok(true) : fail("Запись не найдена", false);
        }
        if (phone == null || phone.trim().isEmpty()) {
            return fail("Не указан телефон", false);
        }
        mEnrolments.put(key, phone);
        return ok(true);
    }

    private String sendSmsCode(String phone) {
        String hash = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%04d", mRandom.nextInt(10000));
        mSmsCodes.put(hash, code);
        System.out.println("StubServer: SMS code " + code + " for " + phone + " (hash " + hash + ")");
        return hash;
    }

    private boolean confirmed(String hash, String code) {
        return code != null && code.equals(mSmsCodes.get(hash)) && mSmsCodes.remove(hash) != null;
    }

    private static String phone(JsonObject request) {
        JsonObject user = request.getAsJsonObject("data_user_raw");
        String phone = user == null ? null : str(user, "phone");
        return phone == null || phone.trim().isEmpty() ? null : phone;
    }

    private static JsonObject ok(Object payload) {
        return obj("success", true, "payload", payload);
    }

    private static JsonObject fail(String message, Object payload) {
        return obj("success", false, "message", message, "payload", payload);
    }

    /** A JSON object from name, value pairs. */
    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], sGson.toJsonTree(pairs[i + 1]));
        }
        return object;
    }

    private static String str(JsonObject object, String name) {
        return object == null || !object.has(name) || object.get(name).isJsonNull() ? null : object.get(name).getAsString();
    }

    private static float num(JsonObject object, String name) {
        return str(object, name) == null ? 0f : object.get(name).getAsFloat();
    }

    private static JsonObject json(String body) {
        return new JsonParser().parse(body).getAsJsonObject();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(decode(parts[0]), parts.length > 1 ? decode(parts[1]) : "");
        }
        return values;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static JsonArray limit(JsonArray array, int size) {
        while (array.size() > size) {
            array.remove(size);
        }
        return array;
    }
}
