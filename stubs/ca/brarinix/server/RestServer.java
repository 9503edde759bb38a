// Stand-in for the app's REST servers (drug directory, product sheets, drugstores; see
// rest/service/*Service.java): a small HTTP server on this machine's loopback that computes every
// answer from the data file it ships (rest-data.json, next to this file). The app reaches it
// through the rest_endpoint setting (res/values/rest.xml).
package ca.brarinix.server;

import ca.brarinix.rest.response.businesses.Business;
import ca.brarinix.rest.response.businesses.BusinessResponse;
import ca.brarinix.rest.response.businesses.Businesses;
import ca.brarinix.rest.response.businesses.BusinessesResponse;
import ca.brarinix.rest.response.drug.Drug;
import ca.brarinix.rest.response.drug.DrugResponse;
import ca.brarinix.rest.response.drug.Drug_;
import ca.brarinix.rest.response.drug.DrugsResponse;
import ca.brarinix.rest.response.product.Product;
import ca.brarinix.rest.response.product.ProductResponse;
import ca.brarinix.rest.response.product.Product_;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers GET /drugs, GET /drugs/{drug}, POST /drugs/search (form field query), GET /products/{id},
 * GET /businesses, GET /businesses/{id} and GET /businesses/search?location= ("lat,lng" or a text).
 * The data file is read into the app's own response classes, so the JSON has their shape. Its path
 * is relative to the project directory; the system property rest.data overrides it.
 */
public class RestServer {

    /** The port of the rest_endpoint setting. */
    public static final int PORT = 8090;

    private static final String DATA_FILE = "stubs/ca/brarinix/server/rest-data.json";

    private static final Pattern LAT_LNG = Pattern.compile("\\s*(-?[0-9.]+)\\s*,\\s*(-?[0-9.]+)\\s*");

    private static final double EARTH_RADIUS_KM = 6371.0;

    /** The data file: drugs, each with its product sheets, and drugstores. */
    private static class Data {
        List<DrugEntry> drugs;
        List<Business> businesses;
    }

    private static class DrugEntry {
        Drug_ drug;
        List<Product_> products;
    }

    private final Gson mGson = new Gson();
    private final Data mData;
    private HttpServer mServer;

    public RestServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("rest.data", DATA_FILE)), StandardCharsets.UTF_8)) {
            mData = mGson.fromJson(reader, Data.class);
        }
    }

    public static void main(String[] args) throws IOException {
        new RestServer().start(PORT);
        System.out.println("REST stand-in listening on http://localhost:" + PORT);
    }

    public void start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        Object answer = null;
        if (method.equals("GET") && path.length == 1 && path[0].equals("drugs")) {
            answer = new DrugsResponse(drugs(""));
        } else if (method.equals("POST") && path.length == 2 && path[0].equals("drugs") && path[1].equals("search")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = new DrugsResponse(drugs(param(body, "query")));
        } else if (method.equals("GET") && path.length == 2 && path[0].equals("drugs")) {
            answer = drug(path[1]);
        } else if (method.equals("GET") && path.length == 2 && path[0].equals("products")) {
            answer = product(path[1]);
        } else if (method.equals("GET") && path.length == 1 && path[0].equals("businesses")) {
            answer = businesses(mData.businesses);
        } else if (method.equals("GET") && path.length == 2 && path[0].equals("businesses") && path[1].equals("search")) {
            answer = searchBusinesses(param(exchange.getRequestURI().getRawQuery(), "location"));
        } else if (method.equals("GET") && path.length == 2 && path[0].equals("businesses")) {
            answer = business(path[1]);
        }

        byte[] body = answer != null ? mGson.toJson(answer).getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer != null ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_NOT_FOUND, answer != null ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The value of a field in a URL-encoded form or query string, or "" when absent.
     */
    private static String param(String encoded, String name) {
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2 && keyValue[0].equals(name)) {
                    return URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static boolean contains(String text, String query) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }

    /**
     * Drugs whose name, or one of whose products' names, contains the query (all for ""), without
     * their products: the app fetches those per drug.
     */
    private List<Drug> drugs(String query) {
        List<Drug> drugs = new ArrayList<>();
        for (DrugEntry entry : mData.drugs) {
            boolean match = contains(entry.drug.getName(), query);
            for (Product_ sheet : entry.products) {
                match |= contains(sheet.getProduct().getName(), query);
            }
            if (match) {
                drugs.add(new Drug(entry.drug));
            }
        }
        return drugs;
    }

    private DrugResponse drug(String id) {
        for (DrugEntry entry : mData.drugs) {
            if (entry.drug.getId().equals(id)) {
                Drug drug = new Drug(entry.drug);
                List<Product> products = new ArrayList<>();
                for (Product_ sheet : entry.products) {
                    products.add(new Product(sheet.getProduct(), id));
                }
                drug.addAllProducts(products);
                return new DrugResponse(drug);
            }
        }
        return null;
    }

    private ProductResponse product(String id) {
        for (DrugEntry entry : mData.drugs) {
            for (Product_ sheet : entry.products) {
                if (sheet.getProduct().getId().equals(id)) {
                    return new ProductResponse(sheet);
                }
            }
        }
        return null;
    }

    private static BusinessesResponse businesses(List<Business> list) {
        BusinessesResponse response = new BusinessesResponse();
        response.businesses = new ArrayList<>();
        for (Business business : list) {
            response.businesses.add(new Businesses(business));
        }
        return response;
    }

    private BusinessResponse business(String id) {
        for (Business business : mData.businesses) {
            if (business.id.equals(id)) {
                BusinessResponse response = new BusinessResponse();
                response.business = new Businesses(business);
                return response;
            }
        }
        return null;
    }

    /**
     * "lat,lng": every drugstore, nearest first, with its great-circle distance in km. Any other
     * text: the drugstores whose name, address, city or postal code contains it.
     */
    private BusinessesResponse searchBusinesses(String location) {
        List<Business> found = new ArrayList<>();
        Matcher latLng = LAT_LNG.matcher(location);
        if (latLng.matches()) {
            double latitude = Double.parseDouble(latLng.group(1));
            double longitude = Double.parseDouble(latLng.group(2));
            for (Business business : mData.businesses) {
                // A copy, so the distance of one search stays out of the data.
                Business copy = mGson.fromJson(mGson.toJson(business), Business.class);
                copy.distance = String.format(Locale.ROOT, "%.4f", distanceKm(latitude, longitude,
                        Double.parseDouble(business.latitude), Double.parseDouble(business.longitude)));
                found.add(copy);
            }
            found.sort(Comparator.comparingDouble(business -> Double.parseDouble(business.distance)));
        } else {
            for (Business business : mData.businesses) {
                if (contains(business.name, location) || contains(business.address, location)
                        || contains(business.city, location) || contains(business.postal_code, location)) {
                    found.add(business);
                }
            }
        }
        return businesses(found);
    }

    /**
     * Haversine distance between two points given in degrees.
     */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }
}
