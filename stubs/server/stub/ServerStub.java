/*
 * Stand-in for the app's back end, which can't be had here: a small working server on the JDK's
 * com.sun.net.httpserver and Gson. It answers every path that the app calls from data.json beside
 * it, computing each answer from the request, in the envelope that ResponseBean reads, and serves
 * the files under files/ (banner images, the update file). "{host}" in data.json becomes its own
 * address. Run in-process with start(port) (0 takes a free port) or as a program: main [port].
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServerStub {

    private static final Path DIR = Paths.get("stubs", "server");
    private final HttpServer server;
    private final JsonObject data;

    private ServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String json = new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8);
        data = JsonParser.parseString(json.replace("{host}", "127.0.0.1:" + server.getAddress().getPort()))
                .getAsJsonObject();
        server.createContext("/", this::handle);
        server.start();
    }

    public static ServerStub start(int port) throws IOException {
        return new ServerStub(port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("server stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("files/")) {
            Path file = DIR.resolve(path).normalize();
            boolean found = file.startsWith(DIR.resolve("files")) && Files.isRegularFile(file);
            send(exchange, found ? 200 : 404, found ? Files.readAllBytes(file) : "not found".getBytes());
            return;
        }
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        JsonObject answer = new JsonObject();
        try {
            answer.add("Data", answer(path, params));
            answer.addProperty("Success", true);
            answer.addProperty("Code", 0);
        } catch (IllegalArgumentException e) {
            answer.addProperty("Success", false);
            answer.addProperty("Code", 1);
            answer.addProperty("Message", e.getMessage());
        }
        send(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String path, Map<String, String> p) {
        switch (path) {
            case "User/GetBanner":
                return toArray(sorted(objects("banners"), "Sequence", true));
            case "User/GetInsuranceCategory":
                return toArray(sorted(objects("categories"), "SortIndex", true));
            case "User/GetNewVersion":
                return data.get("version");
            case "Product/GetProList":
                return proList(p);
            case "Product/GetCategoryList":
                return categoryList(num(p, "filterId"), num(p, "companyId"));
            case "MyPolicy/GetUserIns":
                return userIns(p);
            case "MyPolicy/GetPolicyCount":
                return new JsonPrimitive(objects("policies").size());
            case "MyPolicy/GetInsureDetail":
                for (JsonObject policy : objects("policies")) {
                    if (policy.get("InsureNum").getAsString().equals(p.get("insureNum"))) {
                        return policy;
                    }
                }
                throw new IllegalArgumentException("保单不存在");
            default:
                throw new IllegalArgumentException("接口不存在: " + path);
        }
    }

    /**
     * Plans of the category filterId (or of its sub-categories; 0 is all), the company (0 is all),
     * the list type and filterItem ("serial_optionId"), sorted by order ("field_direction": field
     * 0 none, 1 sales, 2 price, 3 praise; direction 0 descending, 1 ascending), one page of them.
     */
    private JsonObject proList(Map<String, String> p) {
        int filterId = num(p, "filterId");
        int companyId = num(p, "companyId");
        String[] filterItem = p.getOrDefault("filterItem", "").split("_");
        Set<Integer> companyIds = new LinkedHashSet<>();
        List<JsonObject> plans = new ArrayList<>();
        for (JsonObject plan : objects("plans")) {
            if (!inType(plan.get("FilterId").getAsInt(), filterId)
                    || !plan.getAsJsonArray("ListTypes").contains(new JsonPrimitive(num(p, "listType")))) {
                continue;
            }
            companyIds.add(plan.get("CompanyId").getAsInt());
            JsonElement option = filterItem.length < 2 ? null : plan.getAsJsonObject("Filters").get(filterItem[0]);
            if ((companyId == 0 || plan.get("CompanyId").getAsInt() == companyId)
                    && (filterItem.length < 2 || option != null && option.getAsString().equals(filterItem[1]))) {
                plans.add(plan);
            }
        }
        String[] order = p.getOrDefault("order", "0_0").split("_");
        String field = new String[]{null, "SaleCount", "Price", "PraisePrecent"}[Integer.parseInt(order[0])];
        if (field != null) {
            plans = sorted(plans, field, "1".equals(order[1]));
        }
        JsonObject result = page(plans, p, "PlanItemList");
        result.add("FilterList", data.get("filters"));
        List<JsonObject> companies = new ArrayList<>();
        for (JsonObject company : objects("companies")) {
            if (companyIds.contains(company.get("Id").getAsInt())) {
                companies.add(company);
            }
        }
        result.add("CompanyList", toArray(companies));
        return result;
    }

    /**
     * The sub-categories of filterId, or its siblings when it has none, that hold plans of the
     * company (0 is all).
     */
    private JsonArray categoryList(int filterId, int companyId) {
        boolean hasChildren = objects("filterTypes").stream().anyMatch(type -> type.get("ParentId").getAsInt() == filterId);
        int parentId = hasChildren ? filterId : parentOf(filterId);
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject type : objects("filterTypes")) {
            if (type.get("ParentId").getAsInt() != parentId) {
                continue;
            }
            for (JsonObject plan : objects("plans")) {
                if (inType(plan.get("FilterId").getAsInt(), type.get("Id").getAsInt())
                        && (companyId == 0 || plan.get("CompanyId").getAsInt() == companyId)) {
                    types.add(type);
                    break;
                }
            }
        }
        return toArray(types);
    }

    /**
     * The policies of one e-mail and ID number, one page of them.
     */
    private JsonObject userIns(Map<String, String> p) {
        List<JsonObject> policies = new ArrayList<>();
        for (JsonObject policy : objects("policies")) {
            if (policy.get("Email").getAsString().equals(p.get("email"))
                    && policy.get("IdNumber").getAsString().equals(p.get("idNumber"))) {
                policies.add(policy);
            }
        }
        return page(policies, p, "DataList");
    }

    /**
     * Total, and the page pageIndex (from 1) of pageSize items under the given name.
     */
    private static JsonObject page(List<JsonObject> list, Map<String, String> p, String name) {
        int pageSize = num(p, "pageSize");
        int from = Math.min(list.size(), (num(p, "pageIndex") - 1) * pageSize);
        JsonObject result = new JsonObject();
        result.addProperty("Total", list.size());
        result.add(name, toArray(list.subList(from, Math.min(list.size(), from + pageSize))));
        return result;
    }

    private boolean inType(int planType, int filterId) {
        return filterId == 0 || planType == filterId || parentOf(planType) == filterId;
    }

    private int parentOf(int typeId) {
        for (JsonObject type : objects("filterTypes")) {
            if (type.get("Id").getAsInt() == typeId) {
                return type.get("ParentId").getAsInt();
            }
        }
        return 0;
    }

    private List<JsonObject> objects(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(name)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> sorted(List<JsonObject> list, String field, boolean ascending) {
        Comparator<JsonObject> comparator = Comparator.comparingDouble(o -> o.get(field).getAsDouble());
        list.sort(ascending ? comparator : comparator.reversed());
        return list;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static int num(Map<String, String> p, String name) {
        return Integer.parseInt(p.getOrDefault(name, "0"));
    }
}
