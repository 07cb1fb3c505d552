/*
 * Stand-in for the shop's back office, the web service that the app talks to through
 * com.example.bbc.modules.State. The real service can't be had here. This one is a small HTTP server
 * on 127.0.0.1 over its own data file (backoffice.json beside this file) and works out every answer
 * from the request: tables, families, subfamilies, the product list (filtered, ordered, paged),
 * barcode info, barcode decoding and a promo engine with percentage promotions.
 *
 * Run on its own: java ... com.example.bbc.stubs.BackOfficeServer [port] (8080 when none is given).
 */
package com.example.bbc.stubs;

import com.example.bbc.dataModels.Contact;
import com.example.bbc.dataModels.DecodeBarcodeResult;
import com.example.bbc.dataModels.DecodedFiscalCode;
import com.example.bbc.dataModels.DiningTable;
import com.example.bbc.dataModels.Effect;
import com.example.bbc.dataModels.ProductFamily;
import com.example.bbc.dataModels.ProductSubfamily;
import com.example.bbc.dataModels.PromoCartItem;
import com.example.bbc.dataModels.PromoShoppingCart;
import com.example.bbc.dataModels.Receipt;
import com.example.bbc.dataModels.WSBarcodeInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class BackOfficeServer {

    /** What the back office holds; the field names are those of backoffice.json. */
    public static class Data {
        public List<DiningTable> DiningTables = new ArrayList<>();
        public List<ProductFamily> ProductFamilies = new ArrayList<>();
        public List<ProductSubfamily> ProductSubfamilies = new ArrayList<>();
        /** Product rows with the fields of WSProductView and WSBarcodeInfo, DefaultBarcode among them. */
        public List<JsonObject> Products = new ArrayList<>();
        public List<Integer> BarcodeLengths = new ArrayList<>();
        public Map<String, Contact> Contacts;
        public Map<String, Receipt> Receipts;
        public List<String> Vouchers = new ArrayList<>();
        public List<String> WorkOrders = new ArrayList<>();
        public List<Promotion> Promotions = new ArrayList<>();
    }

    /** A percentage off the rows of the listed products. */
    public static class Promotion {
        public Integer PromotionId;
        public double Percentage;
        public List<String> ProductIds = new ArrayList<>();
    }

    private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
    private static final Pattern FISCAL_CODE = Pattern.compile("[A-Z]{6}(\\d{2})([ABCDEHLMPRST])(\\d{2})([A-Z]\\d{3})[A-Z]");
    private static final String MONTHS = "ABCDEHLMPRST";

    private final Data data;
    private HttpServer server;

    public BackOfficeServer(Data data) {
        this.data = data;
    }

    /** The data file that ships beside this class. */
    public static Data loadData() {
        try (Reader reader = new InputStreamReader(BackOfficeServer.class.getResourceAsStream("/backoffice.json"), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts on 127.0.0.1 (port 0 takes a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new BackOfficeServer(loadData()).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Back-office stand-in on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            String path = exchange.getRequestURI().getPath().substring(1);
            JsonObject request = gson.fromJson(reader, JsonObject.class);
            answer = answer(path, request != null ? request : new JsonObject());
            if (answer == null) {
                status = 404;
                answer = "Not found: " + path;
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = e.toString();
        }
        byte[] body = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to one request; null when there is nothing to answer. */
    private Object answer(String path, JsonObject request) {
        switch (path) {
            case "DiningTables":
                return data.DiningTables;
            case "ProductFamilies":
                return data.ProductFamilies.stream().filter(f -> matches(f.Name, string(request, "Name"))).collect(Collectors.toList());
            case "ProductSubfamilies":
                return data.ProductSubfamilies.stream()
                        .filter(s -> s.ProductFamilyId.equals(integer(request, "ProductFamilyId")) && matches(s.Name, string(request, "Name")))
                        .collect(Collectors.toList());
            case "ProductsView":
                return productsView(request);
            case "BarcodeInfo":
                return data.Products.stream().filter(p -> p.get("ProductId").getAsString().equals(string(request, "ProductId")))
                        .findFirst().map(this::barcodeInfo).orElse(null);
            case "DecodeBarcode":
                return decode(string(request, "Barcode"));
            case "PromoEngine":
                return applyPromotions(gson.fromJson(request, PromoShoppingCart.class));
            default:
                return null;
        }
    }

    private List<JsonObject> productsView(JsonObject request) {
        Integer familyId = integer(request, "ProductFamilyId");
        Integer subfamilyId = integer(request, "ProductSubfamilyId");
        String filter = string(request, "Filter");
        String field = string(request, "Field");
        List<String> toAvoid = new ArrayList<>();
        if (request.has("ProductsToAvoid")) {
            request.getAsJsonArray("ProductsToAvoid").forEach(id -> toAvoid.add(id.getAsString()));
        }
        Stream<JsonObject> products = data.Products.stream()
                .filter(p -> familyId == null || familyId.equals(integer(p, "ProductFamilyId")))
                .filter(p -> subfamilyId == null || subfamilyId.equals(integer(p, "ProductSubfamilyId")))
                .filter(p -> filter == null || field == null || matches(string(p, field), filter))
                .filter(p -> !toAvoid.contains(string(p, "ProductId")));
        String orderBy = string(request, "OrderBy");
        if (orderBy != null) {
            String[] parts = orderBy.trim().split("\\s+");
            Comparator<JsonObject> order = Comparator.comparing(p -> p.get(parts[0]), BackOfficeServer::compare);
            products = products.sorted(parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? order.reversed() : order);
        }
        Integer skip = integer(request, "Skip");
        Integer top = integer(request, "Top");
        return products.skip(skip != null ? skip : 0).limit(top != null ? top : Long.MAX_VALUE).collect(Collectors.toList());
    }

    private WSBarcodeInfo barcodeInfo(JsonObject product) {
        WSBarcodeInfo info = gson.fromJson(product, WSBarcodeInfo.class);
        info.Barcode = string(product, "DefaultBarcode");
        return info;
    }

    private DecodeBarcodeResult decode(String code) {
        DecodeBarcodeResult result = new DecodeBarcodeResult();
        result.ResultCode = "OK";
        if (code == null || !data.BarcodeLengths.contains(code.length())) {
            result.ResultCode = "BARCODE_LEN_INV";
            return result;
        }
        Matcher fiscalCode = FISCAL_CODE.matcher(code);
        JsonObject product = data.Products.stream().filter(p -> code.equals(string(p, "DefaultBarcode"))).findFirst().orElse(null);
        if (product != null) {
            result.ResultType = DecodeBarcodeResult.BarcodeType.Product;
            result.BarcodeInfo = barcodeInfo(product);
        } else if (data.Contacts.containsKey(code)) {
            result.ResultType = DecodeBarcodeResult.BarcodeType.Contact;
            result.Contact = data.Contacts.get(code);
        } else if (data.Receipts.containsKey(code)) {
            result.ResultType = DecodeBarcodeResult.BarcodeType.Receipt;
            result.Receipt = data.Receipts.get(code);
            result.Contact = data.Contacts.values().stream().filter(c -> c.ContactId.equals(result.Receipt.ContactId)).findFirst().orElse(null);
        } else if (data.Vouchers.contains(code)) {
            result.ResultType = DecodeBarcodeResult.BarcodeType.Voucher;
        } else if (data.WorkOrders.contains(code)) {
            result.ResultType = DecodeBarcodeResult.BarcodeType.WorkOrder;
        } else if (fiscalCode.matches()) {
            result.ResultType = DecodeBarcodeResult.BarcodeType.FiscalCode;
            result.DecodedFiscalCode = decodeFiscalCode(fiscalCode);
        } else {
            result.ResultType = DecodeBarcodeResult.BarcodeType.None;
        }
        return result;
    }

    /**
     * An Italian fiscal code holds the birth year (two digits), the month (a letter), the day
     * (plus 40 for women) and the code of the place of birth.
     */
    private static DecodedFiscalCode decodeFiscalCode(Matcher fiscalCode) {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        int year = 1900 + Integer.parseInt(fiscalCode.group(1));
        if (year + 100 <= thisYear) {
            year += 100;
        }
        int day = Integer.parseInt(fiscalCode.group(3));
        DecodedFiscalCode decoded = new DecodedFiscalCode();
        decoded.Gender = day > 40 ? "F" : "M";
        decoded.BirthDate = new GregorianCalendar(year, MONTHS.indexOf(fiscalCode.group(2)), day > 40 ? day - 40 : day).getTime();
        decoded.BirthCity = fiscalCode.group(4);
        return decoded;
    }

    /**
     * Each row's net value is gross unit value x quantity less its discount. On rows that allow
     * promotions the discount is that of the promotions on its product, each one an Effect; other
     * rows keep the discount they came with.
     */
    private PromoShoppingCart applyPromotions(PromoShoppingCart cart) {
        for (PromoCartItem item : cart.Items) {
            double gross = item.GrossUnitValueVatIncluded * item.Quantity;
            List<Effect> effects = new ArrayList<>();
            if (item.CanApplyPromotions) {
                for (Promotion promotion : data.Promotions) {
                    if (promotion.ProductIds.contains(item.ProductId)) {
                        Effect effect = new Effect();
                        effect.PromotionId = promotion.PromotionId;
                        effect.RowDiscountValue = round(gross * promotion.Percentage / 100);
                        effects.add(effect);
                    }
                }
                item.RowDiscountValue = round(effects.stream().mapToDouble(e -> e.RowDiscountValue).sum());
            } else if (item.RowDiscountValue == null) {
                item.RowDiscountValue = 0d;
            }
            item.Effects = effects;
            item.NetRowValueVatIncluded = round(gross - item.RowDiscountValue);
        }
        return cart;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100d;
    }

    private static boolean matches(String value, String filter) {
        return filter == null || (value != null && value.toLowerCase().contains(filter.toLowerCase()));
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static Integer integer(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsInt();
    }

    /** Numbers by value, anything else as text; a missing value comes first. */
    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.getAsString().compareTo(b.getAsString());
    }
}
