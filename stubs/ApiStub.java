/*
 * API stand-in: a small working replacement for the pharmacy's delivery API (Config.BASE_URL),
 * which can't be had here. It is not the real server.
 *
 *   java stubs/ApiStub.java PORT
 *
 * serves the endpoints that the app calls under http://127.0.0.1:PORT/Api/. It keeps a few
 * delivery staff and their orders in memory, seeded below: logins are checked against them, the
 * lists and details are read from them, and a delivered or cancelled status changes them.
 * Order status: "2" on its way, "5" delivered, "0" cancelled; an item's "3" means ready.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiStub {

    static class Staff {
        final String id, username, password, name;

        Staff(String id, String username, String password, String name) {
            this.id = id;
            this.username = username;
            this.password = password;
            this.name = name;
        }
    }

    static class Customer {
        final String name, address, landmark, city, area, pincode, mobile, alterNumber;

        Customer(String name, String address, String landmark, String city, String area, String pincode,
                 String mobile, String alterNumber) {
            this.name = name;
            this.address = address;
            this.landmark = landmark;
            this.city = city;
            this.area = area;
            this.pincode = pincode;
            this.mobile = mobile;
            this.alterNumber = alterNumber;
        }
    }

    /** A pharmacy branch that an item is picked up from. */
    static class Branch {
        final String name, address, latitude, longitude;

        Branch(String name, String address, String latitude, String longitude) {
            this.name = name;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    static class Item {
        final String name, price, status;
        final int qty;
        final Branch branch;

        Item(String name, int qty, String price, Branch branch, String status) {
            this.name = name;
            this.qty = qty;
            this.price = price;
            this.branch = branch;
            this.status = status;
        }
    }

    static class Order {
        final String id, label, staffId, createDate, paymentType;
        final boolean otc;
        final Customer customer;
        final List<Item> items;
        String status = "2", topic = "", reason = "";

        Order(String id, boolean otc, String staffId, String createDate, String paymentType, Customer customer,
              Item... items) {
            this.id = id;
            this.otc = otc;
            this.label = (otc ? "REMEDIO" : "PRE") + id;
            this.staffId = staffId;
            this.createDate = createDate;
            this.paymentType = paymentType;
            this.customer = customer;
            this.items = Arrays.asList(items);
        }

        boolean open() {
            return status.equals("2");
        }

        String total() {
            BigDecimal total = BigDecimal.ZERO;
            for (Item item : items) {
                total = total.add(new BigDecimal(item.price).multiply(BigDecimal.valueOf(item.qty)));
            }
            return total.toPlainString();
        }
    }

    final List<Staff> staff = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();

    ApiStub() {
        staff.add(new Staff("1", "ravi", "ravi123", "Ravi Kumar"));
        staff.add(new Staff("2", "anu", "anu123", "Anu Joseph"));
        staff.add(new Staff("3", "joel", "joel123", "Joel Mathew"));

        Branch central = new Branch("Remedio Central", "12 MG Road, Kochi", "9.9816", "76.2999");
        Branch north = new Branch("Remedio North", "4 Kaloor Junction, Kochi", "9.9975", "76.2910");
        Customer meera = new Customer("Meera Nair", "House 21, Lane 4", "Near Bus Stand", "Kochi", "Edappally",
                "682024", "9847012345", "9847054321");
        Customer arjun = new Customer("Arjun Das", "Flat 3B, Sea View", "", "Kochi", "Kerala", "682001",
                "9895011111", "");
        Customer walkIn = new Customer("Walk-in Customer", "Counter 1", "", "Kochi", "Kerala", "682016", "", "");

        orders.add(new Order("101", true, "1", "2026-12-10 10:30:00", "0", meera,
                new Item("Paracetamol 500mg", 2, "25.00", central, "3"),
                new Item("Cough Syrup 100ml", 1, "110.00", north, "1")));
        orders.add(new Order("201", false, "1", "2026-12-10 11:15:00", "1", arjun,
                new Item("Amoxicillin 250mg", 1, "90.00", central, "3"),
                new Item("Vitamin D3", 2, "60.00", central, "1"),
                new Item("Insulin Pen", 1, "450.00", north, "3")));
        orders.add(new Order("102", true, "1", "2026-12-08 09:00:00", "1", meera,
                new Item("Antacid Gel", 1, "75.00", central, "3")));
        orders.add(new Order("202", false, "1", "2026-12-07 17:40:00", "0", arjun,
                new Item("Azithromycin 500mg", 1, "120.00", north, "3")));
        orders.get(2).status = "5";
        orders.get(3).status = "0";
        orders.add(new Order("103", true, "2", "2026-12-11 08:45:00", "0", meera,
                new Item("Bandage Roll", 3, "20.00", north, "3")));
        orders.add(new Order("104", true, "2", "2026-12-11 09:10:00", "0", walkIn,
                new Item("Hand Sanitizer", 1, "55.00", central, "3")));
        orders.add(new Order("203", false, "2", "2026-12-11 09:30:00", "1", arjun,
                new Item("Metformin 500mg", 2, "45.00", central, "3")));
        orders.add(new Order("204", false, "2", "2026-12-11 10:00:00", "0", meera,
                new Item("Atorvastatin 10mg", 1, "130.00", north, "3")));
        orders.add(new Order("105", true, "3", "2026-12-12 12:00:00", "0", meera,
                new Item("ORS Sachet", 4, "18.00", central, "3")));
        orders.add(new Order("205", false, "3", "2026-12-12 12:20:00", "1", arjun,
                new Item("Salbutamol Inhaler", 1, "210.00", north, "1")));
    }

    /** Answers one call; the names and parameters are those the app's requests use. */
    synchronized Map<String, Object> handle(String endpoint, Map<String, String> form) {
        switch (endpoint) {
            case "deliverystaff_login":
                return login(form.get("username"), form.get("password"));
            case "deliverystaff_getallorders":
                return orders(form.get("staff_id"), false);
            case "deliverystaff_orderhistory":
                return orders(form.get("staff_id"), true);
            case "deliverystaff_orderdetails":
                return details(find(form.get("prescription_id"), false));
            case "deliverystaff_otcorderdetails":
                return details(find(form.get("order_id"), true));
            case "deliverystaff_orderdelivered":
                return setStatus(find(form.get("prescription_id"), false), form);
            case "deliverystaff_otcorderdelivered":
                return setStatus(find(form.get("order_id"), true), form);
            default:
                return null;
        }
    }

    Map<String, Object> login(String username, String password) {
        for (Staff s : staff) {
            if (s.username.equals(username) && s.password.equals(password)) {
                Map<String, Object> reply = reply("false", "Login successful");
                reply.put("data", map("id", s.id, "name", s.name));
                return reply;
            }
        }
        return reply("true", "Invalid user name or password");
    }

    Map<String, Object> orders(String staffId, boolean history) {
        List<Object> otc = new ArrayList<>();
        List<Object> prescription = new ArrayList<>();
        for (Order o : orders) {
            if (!o.staffId.equals(staffId) || o.open() == history) {
                continue;
            }
            Map<String, Object> row = map("id", o.id, o.otc ? "order_id" : "prescription_id", o.label,
                    "total", o.total(), "create_date", o.createDate, "payment_type", o.paymentType,
                    "count", String.valueOf(o.items.size()));
            if (history) {
                row.put("order_status", o.status);
            }
            (o.otc ? otc : prescription).add(row);
        }
        Map<String, Object> reply = reply("false", otc.size() + prescription.size() + " orders");
        // A kind with no orders is left out of "data".
        Map<String, Object> data = map();
        if (!otc.isEmpty()) {
            data.put("otc", otc);
        }
        if (!prescription.isEmpty()) {
            data.put("prescription", prescription);
        }
        reply.put("data", data);
        return reply;
    }

    Map<String, Object> details(Order o) {
        if (o == null) {
            return reply("true", "No such order");
        }
        Customer c = o.customer;
        List<Object> rows = new ArrayList<>();
        for (Item item : o.items) {
            Map<String, Object> row = o.otc
                    ? map("display_name", c.name, "address_line", c.address, "mobile", c.mobile, "town", c.area)
                    : map("fname", c.name, "address", c.address, "phone", c.mobile, "state", c.area,
                    "date", o.createDate.substring(0, 10));
            row.putAll(map("id", o.id, "total", o.total(), "payment_type", o.paymentType,
                    "alter_number", c.alterNumber, "city", c.city, "landmark", c.landmark, "pincode", c.pincode,
                    "item_name", item.name, "qty", String.valueOf(item.qty), "basicprice", item.price,
                    "restaurant", item.branch.name, "hotel_detailaddress", item.branch.address,
                    "hotel_latitude", item.branch.latitude, "hotel_longitude", item.branch.longitude,
                    "order_status", item.status));
            rows.add(row);
        }
        Map<String, Object> reply = reply("false", "Order found");
        reply.put("items", String.valueOf(o.items.size()));
        reply.put("data", rows);
        return reply;
    }

    Map<String, Object> setStatus(Order o, Map<String, String> form) {
        if (o == null || !o.staffId.equals(form.get("staff_id"))) {
            return reply("true", "No such order for this staff member");
        }
        if ("delivered".equals(form.get("order_status"))) {
            o.status = "5";
            System.out.println("Order " + o.label + " delivered");
            return reply("false", "Order delivered successfully");
        }
        if ("cancelled".equals(form.get("order_status"))) {
            o.status = "0";
            o.topic = form.getOrDefault("topic", "");
            o.reason = form.getOrDefault("reason", "");
            System.out.println("Order " + o.label + " cancelled: " + o.topic + ": " + o.reason);
            return reply("false", "Order cancelled successfully");
        }
        return reply("true", "Unknown order status");
    }

    Order find(String id, boolean otc) {
        for (Order o : orders) {
            if (o.otc == otc && o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    static Map<String, Object> reply(String error, String message) {
        return map("error", error, "message", message);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object element : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(element));
            }
            return out.append(']').toString();
        }
        StringBuilder out = new StringBuilder("\"");
        for (char ch : value.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') {
                out.append('\\').append(ch);
            } else if (ch < 0x20) {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.append('"').toString();
    }

    /** Reads a form-encoded body; Volley's ends with '&'. */
    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    void serve(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/Api/".length());
        Map<String, Object> reply = handle(endpoint,
                form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] body = json(reply != null ? reply : reply("true", "No such endpoint")).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        ApiStub api = new ApiStub();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Api/", api::serve);
        server.start();
        System.out.println("API stand-in on http://127.0.0.1:" + port + "/Api/");
    }
}
