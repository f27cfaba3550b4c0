// Stand-in for the shop's API server (the real one can't be had here), used by the start command and the tests.
package apistub;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The shop's state (users, tokens, catalogue, carts, addresses, coupons, orders) and the work of
 * each endpoint. Every answer carries "success" and "message"; other JSON names are the snake_case
 * of the app's model fields. Paged calls answer PAGE items from offset "start".
 */
final class Shop {

    static final int PAGE = 10;
    private static final int HOME_ITEMS = 6;
    private static final List<String> AUTHORISED = Arrays.asList("home", "userProfile", "productDetail",
            "updateProfile", "addToCart", "removeCartProduct", "updateQuantity", "applyCoupon", "checkout",
            "updateaddress", "cartFinish", "myOrders", "orderDetail", "getSubCategoryProducts", "getBrandProducts",
            "productSubCategories", "getFilters", "getFilterProducts", "newProducts", "featuredProducts");

    // Catalogue, read from catalogue.json (snake_case names there too).
    static final class Catalogue {
        String currency, shipping;
        List<Banner> banners;
        List<Category> categories;
        List<Category> brands;
        List<Product> products;
        List<Coupon> coupons;
    }

    static final class Banner {
        String image;
    }

    static final class Category {
        String id, name, icon;
        List<Category> subCategories = new ArrayList<>();
    }

    static final class Product {
        String id, title, image, subCategoryId, brandId, price, salePrice, added, description;
        int stock;
        boolean featured;
        List<String> colors = new ArrayList<>();
    }

    static final class Coupon {
        String code, type, value;
    }

    static final class User {
        String id, firstName, lastName, email, password, number, shopName, shopAddress, shopType, fcm;
        String address = "", phone = "", zip = "", country = "", city = "", state = "";
        String photo;
        final Map<String, Line> cart = new LinkedHashMap<>();
        Coupon coupon;
        final List<Order> orders = new ArrayList<>();
    }

    static final class Line {
        String productId, name, image, color;
        long price;
        int qty;
    }

    static final class Order {
        String id, number, date, status, address, payment;
        long shipping, discount, total;
        List<Line> lines;
    }

    private final Catalogue cat;
    private final String root;
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final List<Product> newest;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, ApiServer.Part> uploads = new HashMap<>();
    private int nextUser = 1, nextOrder = 1, nextUpload = 1;

    Shop(Reader catalogue, String root) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        this.cat = gson.fromJson(catalogue, Catalogue.class);
        this.root = root;
        for (Product p : cat.products) products.put(p.id, p);
        newest = new ArrayList<>(cat.products);
        newest.sort((a, b) -> b.added.compareTo(a.added));
    }

    /** Answers one endpoint, or null when there is no such endpoint. */
    synchronized JsonObject call(String endpoint, Map<String, String> f, ApiServer.Part file) {
        switch (endpoint) {
            case "signup": return signup(f);
            case "login": return login(f);
            case "forgot_password":
                return findByEmail(field(f, "email")) != null
                        ? ok("A password reset link has been sent to your email.")
                        : fail("No account is registered with this email.");
            default:
        }
        if (!AUTHORISED.contains(endpoint)) return null;
        User u = users.get(field(f, "user_id"));
        if (u == null || !u.id.equals(tokens.get(field(f, "token")))) {
            return fail("Your session is not valid. Please sign in again.");
        }
        switch (endpoint) {
            case "home": return home(u);
            case "newProducts": return page(f, newest, "new_products", null, "products");
            case "featuredProducts": return page(f, filter(p -> p.featured), "featured_products", null, "products");
            case "productSubCategories": return subCategories(f);
            case "getSubCategoryProducts": return subCategoryProducts(f, u);
            case "getBrandProducts": return brandProducts(f, u);
            case "getFilters": return filters();
            case "getFilterProducts": return filterProducts(f);
            case "productDetail": return productDetail(f);
            case "addToCart": return addToCart(f, u);
            case "updateQuantity": return updateQuantity(f, u);
            case "removeCartProduct": return removeCartProduct(f, u);
            case "checkout": return u.cart.isEmpty() ? fail("Your cart is empty.") : cart(u, "Cart details.");
            case "applyCoupon": return applyCoupon(f, u);
            case "userProfile": return profile(u);
            case "updateProfile": return updateProfile(f, file, u);
            case "updateaddress": return updateAddress(f, u);
            case "cartFinish": return cartFinish(f, u);
            case "myOrders": return myOrders(f, u);
            default: return orderDetail(f, u);
        }
    }

    /** An uploaded photo by the name in its URL, or null. */
    synchronized ApiServer.Part upload(String name) {
        return uploads.get(name);
    }

    // ---- accounts

    private JsonObject signup(Map<String, String> f) {
        for (String name : new String[]{"first_name", "last_name", "email", "password", "number", "shop_name",
                "shop_address", "shop_type"}) {
            if (field(f, name).isEmpty()) return fail("The field " + name + " is required.");
        }
        if (findByEmail(field(f, "email")) != null) return fail("This email is already registered.");
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.firstName = field(f, "first_name");
        u.lastName = field(f, "last_name");
        u.email = field(f, "email");
        u.password = f.get("password");
        u.number = field(f, "number");
        u.shopName = field(f, "shop_name");
        u.shopAddress = field(f, "shop_address");
        u.shopType = field(f, "shop_type");
        u.fcm = f.get("fcm");
        users.put(u.id, u);
        return session(u, "Registration successful. Welcome, " + u.firstName + "!");
    }

    private JsonObject login(Map<String, String> f) {
        User u = findByEmail(field(f, "email"));
        if (u == null || !u.password.equals(f.get("password"))) return fail("Invalid email or password.");
        if (f.containsKey("fcm")) u.fcm = f.get("fcm");
        return session(u, "Login successful.");
    }

    private JsonObject session(User u, String message) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        JsonObject r = ok(message);
        r.addProperty("user_id", u.id);
        r.addProperty("token", token);
        return r;
    }

    private User findByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    private JsonObject profile(User u) {
        JsonObject r = ok("Profile details.");
        r.addProperty("first_name", u.firstName);
        r.addProperty("last_name", u.lastName);
        r.addProperty("email", u.email);
        r.addProperty("photo", u.photo != null ? root + "/uploads/" + u.photo : image("avatar"));
        r.addProperty("address", u.address);
        r.addProperty("phone", u.phone.isEmpty() ? u.number : u.phone);
        r.addProperty("zip", u.zip);
        r.addProperty("country", u.country);
        r.addProperty("city", u.city);
        r.addProperty("state", u.state);
        return r;
    }

    private JsonObject updateProfile(Map<String, String> f, ApiServer.Part file, User u) {
        String email = field(f, "email");
        if (field(f, "first_name").isEmpty() || field(f, "last_name").isEmpty() || email.isEmpty()) {
            return fail("First name, last name and email are required.");
        }
        User other = findByEmail(email);
        if (other != null && other != u) return fail("This email is already registered.");
        u.firstName = field(f, "first_name");
        u.lastName = field(f, "last_name");
        u.email = email;
        if (!field(f, "password").isEmpty()) u.password = f.get("password");
        if (file != null && file.data.length > 0) {
            String ext = "";
            String original = file.filename;
            int dot = original.lastIndexOf('.');
            if (dot >= 0 && original.substring(dot).matches("\\.[A-Za-z0-9]{1,5}")) ext = original.substring(dot);
            String name = "user" + u.id + "-" + nextUpload++ + ext;
            String type = file.contentType;
            if (type == null || type.contains("*")) type = URLConnection.guessContentTypeFromName(name);
            if (type == null) type = "application/octet-stream";
            uploads.put(name, new ApiServer.Part(name, original, type, file.data));
            u.photo = name;
        }
        return ok("Profile updated successfully.");
    }

    private JsonObject updateAddress(Map<String, String> f, User u) {
        for (String name : new String[]{"address", "phone", "zip", "country", "city", "state"}) {
            if (field(f, name).isEmpty()) return fail("The field " + name + " is required.");
        }
        u.address = field(f, "address");
        u.phone = field(f, "phone");
        u.zip = field(f, "zip");
        u.country = field(f, "country");
        u.city = field(f, "city");
        u.state = field(f, "state");
        return ok("Address saved successfully.");
    }

    // ---- catalogue

    private JsonObject home(User u) {
        JsonObject r = ok("Home.");
        r.addProperty("cart_count", String.valueOf(u.cart.size()));
        JsonArray banners = new JsonArray();
        for (Banner b : cat.banners) {
            JsonObject o = new JsonObject();
            o.addProperty("image", image(b.image));
            banners.add(o);
        }
        r.add("banners", banners);
        r.add("brands", categories(cat.brands));
        r.add("categories", categories(cat.categories));
        List<Product> featured = filter(p -> p.featured);
        r.add("featured_products", items(featured.subList(0, Math.min(HOME_ITEMS, featured.size()))));
        r.add("new_products", items(newest.subList(0, Math.min(HOME_ITEMS, newest.size()))));
        return r;
    }

    private JsonObject subCategories(Map<String, String> f) {
        for (Category c : cat.categories) {
            if (c.id.equals(field(f, "category"))) {
                Integer start = start(f);
                if (start == null) return fail("Invalid start.");
                if (start >= c.subCategories.size()) {
                    return fail(start == 0 ? "No sub-categories found." : "No more sub-categories.");
                }
                JsonObject r = ok("Sub-categories.");
                r.add("sub_categories", categories(c.subCategories.subList(start,
                        Math.min(start + PAGE, c.subCategories.size()))));
                return r;
            }
        }
        return fail("Category not found.");
    }

    private JsonObject subCategoryProducts(Map<String, String> f, User u) {
        String id = field(f, "sub_category_id");
        if (parentOf(id) == null) return fail("Sub-category not found.");
        return page(f, filter(p -> p.subCategoryId.equals(id)), "category_products", u, "products");
    }

    private JsonObject brandProducts(Map<String, String> f, User u) {
        String id = field(f, "brand_id");
        boolean known = false;
        for (Category b : cat.brands) known |= b.id.equals(id);
        if (!known) return fail("Brand not found.");
        return page(f, filter(p -> p.brandId.equals(id)), "brand_products", u, "products");
    }

    private JsonObject filters() {
        JsonObject r = ok("Filters.");
        r.add("categories", categories(cat.categories));
        r.add("brands", categories(cat.brands));
        return r;
    }

    /** Narrows by whichever of category_id (a category or a sub-category), brand_id and keyword are not empty. */
    private JsonObject filterProducts(Map<String, String> f) {
        String category = field(f, "category_id"), brand = field(f, "brand_id");
        String keyword = field(f, "keyword").toLowerCase(Locale.ROOT);
        return page(f, filter(p -> (category.isEmpty() || category.equals(p.subCategoryId)
                        || category.equals(parentOf(p.subCategoryId)))
                && (brand.isEmpty() || brand.equals(p.brandId))
                && (keyword.isEmpty() || p.title.toLowerCase(Locale.ROOT).contains(keyword)
                        || p.description.toLowerCase(Locale.ROOT).contains(keyword))),
                "filter_products", null, "products");
    }

    private JsonObject productDetail(Map<String, String> f) {
        Product p = products.get(field(f, "product_id"));
        if (p == null) return fail("Product not found.");
        JsonObject r = ok("Product details.");
        r.addProperty("image", image(p.image));
        r.addProperty("title", p.title);
        r.addProperty("sale_price", display(cents(p.salePrice)));
        r.addProperty("price", display(cents(p.price)));
        r.addProperty("stock", p.stock);
        r.addProperty("description", p.description);
        r.addProperty("isvariable", !p.colors.isEmpty());
        JsonArray colors = new JsonArray();
        for (String c : p.colors) {
            JsonObject o = new JsonObject();
            o.addProperty("color", c);
            colors.add(o);
        }
        r.add("product_color", colors);
        return r;
    }

    // ---- cart and orders

    private JsonObject addToCart(Map<String, String> f, User u) {
        Product p = products.get(field(f, "product_id"));
        if (p == null) return fail("Product not found.");
        Integer qty = number(field(f, "quantity"));
        if (qty == null || qty < 1) return fail("Enter a valid quantity.");
        String color = field(f, "color");
        if (!color.isEmpty() && !p.colors.contains(color)) return fail("This colour is not available.");
        Line line = u.cart.get(p.id);
        int total = qty + (line == null ? 0 : line.qty);
        if (total > p.stock) return fail(p.stock == 0 ? "Out of stock." : "Only " + p.stock + " in stock.");
        if (line == null) {
            line = new Line();
            line.productId = p.id;
            line.name = p.title;
            line.image = image(p.image);
            line.color = "";
            u.cart.put(p.id, line);
        }
        line.qty = total;
        if (!color.isEmpty()) line.color = color;
        return ok("Added to cart.");
    }

    private JsonObject updateQuantity(Map<String, String> f, User u) {
        Line line = u.cart.get(field(f, "product_id"));
        if (line == null) return fail("This product is not in your cart.");
        Integer qty = number(field(f, "quantity"));
        if (qty == null || qty < 0) return fail("Enter a valid quantity.");
        Product p = products.get(line.productId);
        if (qty > p.stock) return fail("Only " + p.stock + " in stock.");
        line.qty = qty;
        long[] t = totals(u);
        JsonObject r = ok("Quantity updated.");
        r.addProperty("currency", cat.currency);
        r.addProperty("total", money(t[2]));
        r.addProperty("grand_total", money(t[3]));
        return r;
    }

    private JsonObject removeCartProduct(Map<String, String> f, User u) {
        if (u.cart.remove(field(f, "product_id")) == null) return fail("This product is not in your cart.");
        if (u.cart.isEmpty()) u.coupon = null;
        return ok("Product removed from cart.");
    }

    private JsonObject applyCoupon(Map<String, String> f, User u) {
        if (u.cart.isEmpty()) return fail("Your cart is empty.");
        for (Coupon c : cat.coupons) {
            if (c.code.equalsIgnoreCase(field(f, "coupon_code").trim())) {
                u.coupon = c;
                return cart(u, "Coupon " + c.code + " applied.");
            }
        }
        return fail("Invalid coupon code.");
    }

    /** {subtotal, discount, total (subtotal less discount), grand total (total plus shipping)}, in cents. */
    private long[] totals(User u) {
        long subtotal = 0;
        for (Line l : u.cart.values()) subtotal += cents(products.get(l.productId).salePrice) * l.qty;
        long discount = 0;
        if (u.coupon != null) {
            long value = cents(u.coupon.value);
            discount = "percent".equals(u.coupon.type) ? Math.round(subtotal * value / 10000.0) : value;
            discount = Math.min(discount, subtotal);
        }
        long total = subtotal - discount;
        return new long[]{subtotal, discount, total, total + cents(cat.shipping)};
    }

    private JsonObject cart(User u, String message) {
        long[] t = totals(u);
        JsonObject r = ok(message);
        r.addProperty("user_name", u.firstName + " " + u.lastName);
        r.addProperty("address", fullAddress(u));
        r.addProperty("contact", u.phone.isEmpty() ? u.number : u.phone);
        r.addProperty("products_count", String.valueOf(u.cart.size()));
        r.addProperty("currency", cat.currency);
        r.addProperty("shipping", cat.shipping);
        r.addProperty("discount", money(t[1]));
        r.addProperty("total", money(t[2]));
        r.addProperty("grand_total", money(t[3]));
        JsonArray rows = new JsonArray();
        for (Line l : u.cart.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", l.productId);
            o.addProperty("name", l.name);
            o.addProperty("image", l.image);
            o.addProperty("price", display(cents(products.get(l.productId).salePrice)));
            o.addProperty("qty", String.valueOf(l.qty));
            o.addProperty("option", l.color);
            rows.add(o);
        }
        r.add("cart_products", rows);
        return r;
    }

    private String fullAddress(User u) {
        if (u.address.isEmpty()) return "";
        return u.address + ", " + u.city + ", " + u.state + " " + u.zip + ", " + u.country;
    }

    private JsonObject cartFinish(Map<String, String> f, User u) {
        if (field(f, "shipping_address").isEmpty()) return fail("A shipping address is required.");
        if (field(f, "payment_method").isEmpty()) return fail("Select a payment method.");
        List<Line> lines = new ArrayList<>();
        for (Line l : u.cart.values()) {
            if (l.qty > 0) lines.add(l);
        }
        if (lines.isEmpty()) return fail("Your cart is empty.");
        for (Line l : lines) {
            Product p = products.get(l.productId);
            if (l.qty > p.stock) return fail("Only " + p.stock + " of " + p.title + " in stock.");
        }
        long[] t = totals(u);
        for (Line l : lines) {
            Product p = products.get(l.productId);
            p.stock -= l.qty;
            l.price = cents(p.salePrice);
        }
        Order o = new Order();
        o.id = String.valueOf(nextOrder++);
        o.number = "ORD" + (1000 + Integer.parseInt(o.id));
        o.date = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(new Date());
        o.status = "Pending";
        o.address = field(f, "shipping_address");
        o.payment = field(f, "payment_method");
        o.shipping = cents(cat.shipping);
        o.discount = t[1];
        o.total = t[3];
        o.lines = lines;
        u.orders.add(0, o);
        u.cart.clear();
        u.coupon = null;
        return ok("Your order " + o.number + " has been placed successfully.");
    }

    private JsonObject myOrders(Map<String, String> f, User u) {
        Integer start = start(f);
        if (start == null) return fail("Invalid start.");
        if (start >= u.orders.size()) return fail(start == 0 ? "You have no orders yet." : "No more orders.");
        JsonArray rows = new JsonArray();
        for (Order o : u.orders.subList(start, Math.min(start + PAGE, u.orders.size()))) {
            JsonObject j = new JsonObject();
            Line first = o.lines.get(0);
            j.addProperty("order_id", o.id);
            j.addProperty("title", o.lines.size() == 1 ? first.name
                    : first.name + " and " + (o.lines.size() - 1) + " more");
            j.addProperty("image", first.image);
            j.addProperty("date", o.date);
            j.addProperty("status", o.status);
            j.addProperty("total_ammount", display(o.total));
            rows.add(j);
        }
        JsonObject r = ok("My orders.");
        r.add("my_orders", rows);
        return r;
    }

    private JsonObject orderDetail(Map<String, String> f, User u) {
        for (Order o : u.orders) {
            if (o.id.equals(field(f, "order_id"))) {
                JsonObject r = ok("Order details.");
                r.addProperty("order_no", o.number);
                r.addProperty("date", o.date);
                r.addProperty("status", o.status);
                r.addProperty("currency", cat.currency);
                r.addProperty("shipping_charges", money(o.shipping));
                r.addProperty("shipping_address", o.address);
                r.addProperty("pyment_method", o.payment);
                r.addProperty("total_ammount", money(o.total));
                JsonArray rows = new JsonArray();
                for (Line l : o.lines) {
                    JsonObject j = new JsonObject();
                    j.addProperty("name", l.name);
                    j.addProperty("image", l.image);
                    j.addProperty("price", display(l.price));
                    j.addProperty("quantity", String.valueOf(l.qty));
                    j.addProperty("color", l.color);
                    rows.add(j);
                }
                r.add("order_products", rows);
                return r;
            }
        }
        return fail("Order not found.");
    }

    // ---- helpers

    /** One page of products from "start"; cartOf adds that user's cart_count. */
    private JsonObject page(Map<String, String> f, List<Product> list, String key, User cartOf, String what) {
        Integer start = start(f);
        if (start == null) return fail("Invalid start.");
        if (start >= list.size()) return fail(start == 0 ? "No " + what + " found." : "No more " + what + ".");
        JsonObject r = ok("Products.");
        if (cartOf != null) r.addProperty("cart_count", String.valueOf(cartOf.cart.size()));
        r.add(key, items(list.subList(start, Math.min(start + PAGE, list.size()))));
        return r;
    }

    private JsonArray items(List<Product> list) {
        JsonArray a = new JsonArray();
        for (Product p : list) {
            JsonObject o = new JsonObject();
            o.addProperty("icon", image(p.image));
            o.addProperty("title", p.title);
            o.addProperty("sale_price", display(cents(p.salePrice)));
            o.addProperty("price", display(cents(p.price)));
            o.addProperty("id", p.id);
            a.add(o);
        }
        return a;
    }

    private JsonArray categories(List<Category> list) {
        JsonArray a = new JsonArray();
        for (Category c : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            o.addProperty("icon", image(c.icon));
            a.add(o);
        }
        return a;
    }

    private List<Product> filter(Predicate<Product> test) {
        List<Product> out = new ArrayList<>();
        for (Product p : cat.products) {
            if (test.test(p)) out.add(p);
        }
        return out;
    }

    private String parentOf(String subId) {
        for (Category c : cat.categories) {
            for (Category s : c.subCategories) {
                if (s.id.equals(subId)) return c.id;
            }
        }
        return null;
    }

    private String image(String name) {
        return root + "/images/" + name + ".png";
    }

    private static String field(Map<String, String> f, String name) {
        String v = f.get(name);
        return v == null ? "" : v;
    }

    private static Integer start(Map<String, String> f) {
        if (field(f, "start").isEmpty()) return 0;
        Integer n = number(field(f, "start"));
        return n == null || n < 0 ? null : n;
    }

    private static Integer number(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static long cents(String amount) {
        return new BigDecimal(amount).movePointRight(2).longValueExact();
    }

    /** Plain amount, for fields the app prefixes with the currency itself: 1250 gives "12.50". */
    private static String money(long cents) {
        return String.format(Locale.US, "%d.%02d", cents / 100, cents % 100);
    }

    /** Amount with the currency, for fields the app shows as they come. */
    private String display(long cents) {
        return cat.currency + money(cents);
    }

    private static JsonObject ok(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("message", message);
        return r;
    }
}
