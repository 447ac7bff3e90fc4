// Stand-in for the app's HTTP backend: the member centre service (/mc-api): log in, register, profile, bindings.
package standin.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/** User accounts. Passwords arrive and are kept as the app sends them: upper-case MD5 hex of the plain text. */
public final class McApi extends Api {

    public McApi(Store store) {
        super("/mc-api", store);
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        route(routes, "/user/login", this::login);
        route(routes, "/user/isPassworkExist", this::isPasswordExist);
        route(routes, "/user/selectUserByMobile", this::selectUserByMobile);
        route(routes, "/user/register", this::registerUser);
        route(routes, "/user/edit", this::edit);
        route(routes, "/user/upload", this::upload);
        route(routes, "/userBind/listAll", this::listBindings);
        route(routes, "/user/bind", this::bind);
    }

    /**
     * {userName, password[, deviceType, deviceName, deviceSn]} -> data: user, company: the user's company.
     * userName is a user name, e-mail or phone; a bound QQ/WeChat identity logs in with userName = its
     * outUserId and password = MD5(outUserType), as the app's third-party login does.
     */
    private JSONObject login(ApiRequest req) {
        String account = req.str("userName");
        String password = req.str("password");
        if (account == null || password == null) return fail("User name and password are required.");
        JSONObject user = store.userByAccount(account);
        if (user != null) {
            if (!password.equalsIgnoreCase(user.getString("password"))) user = null;
        } else {
            JSONObject binding = store.first("userBinds", b -> account.equals(b.getString("outUserId"))
                    && password.equalsIgnoreCase(Store.md5(String.valueOf(b.getString("outUserType")))));
            if (binding != null) user = store.find("users", binding.getInteger("userId"));
        }
        if (user == null) return fail("Incorrect user name or password.");
        user.put("lastLoginTime", Store.now());
        if (req.str("deviceSn") != null || req.str("deviceName") != null) {
            JSONObject device = new JSONObject(true);
            device.put("deviceType", req.integer("deviceType"));
            device.put("deviceName", req.str("deviceName"));
            device.put("deviceSn", req.str("deviceSn"));
            user.put("lastLoginDevice", device);
        }
        JSONObject reply = okData(store.publicUser(user));
        JSONObject company = store.findBy("companies", "userId", user.getInteger("id"));
        if (company != null) reply.put("company", copy(company));
        return reply;
    }

    /** {account} -> passwordCode: 1 the account has a password, 0 it has none, -1 no such account. */
    private JSONObject isPasswordExist(ApiRequest req) {
        JSONObject user = store.userByAccount(req.str("account"));
        JSONObject reply = ok();
        if (user == null) reply.put("passwordCode", -1);
        else reply.put("passwordCode", user.getString("password") == null || user.getString("password").isEmpty() ? 0 : 1);
        return reply;
    }

    /** {mobile} -> code 1 with data: the user, or code 0 without data when no user has that phone. */
    private JSONObject selectUserByMobile(ApiRequest req) {
        String mobile = req.str("mobile");
        if (mobile == null) return fail("mobile is required.");
        JSONObject user = store.userByMobile(mobile);
        return user == null ? fail("No user with this mobile number.") : okData(store.publicUser(user));
    }

    /**
     * {mobile, userName, password[, outUserId, outUserType]} (the e-mail form sends the address as userName
     * and no mobile) -> data: the new user. The country comes from the phone prefix; a given outside identity
     * is bound to the new user.
     */
    private JSONObject registerUser(ApiRequest req) {
        String mobile = req.str("mobile");
        String userName = req.str("userName");
        String password = req.str("password");
        if (userName == null) return fail("userName is required.");
        if (password == null) return fail("password is required.");
        if (store.userByAccount(userName) != null) return fail("The user name already exists.");
        if (mobile != null && store.userByMobile(mobile) != null) return fail("The mobile number is already registered.");
        JSONObject user = new JSONObject(true);
        user.put("userName", userName);
        user.put("password", password.toUpperCase());
        if (mobile != null) user.put("mobile", mobile);
        if (userName.contains("@")) user.put("email", userName);
        JSONObject country = store.countryOfPhone(mobile);
        if (country != null) user.put("countryCode", country.getString("countryCode"));
        user.put("tcoin", 0);
        user.put("auditStatus", 0);
        store.insert("users", user);
        String outUserId = req.str("outUserId");
        String outUserType = req.str("outUserType");
        if (outUserId != null && outUserType != null) saveBinding(user, outUserId, outUserType);
        return okData(store.publicUser(user));
    }

    private static final String[] EDITABLE = {"password", "firstName", "lastName", "email"};

    /** {id, password} (the password reset; also firstName, lastName, email) -> code 1. */
    private JSONObject edit(ApiRequest req) {
        JSONObject user = store.find("users", req.integer("id"));
        if (user == null) return fail("No such user.");
        boolean changed = false;
        for (String key : EDITABLE) {
            String value = req.str(key);
            if (value != null) {
                user.put(key, key.equals("password") ? value.toUpperCase() : value);
                changed = true;
            }
        }
        if (!changed) return fail("Nothing to change.");
        user.put("updateTime", Store.now());
        return ok();
    }

    /**
     * Multipart: jsonData body {id}, file "imageFile" -> logoUrl (the uploaded picture, served back as
     * uploaded) and qrCodeUrl (the user's QR picture), both also kept on the user.
     */
    private JSONObject upload(ApiRequest req) {
        JSONObject user = store.find("users", req.integer("id"));
        if (user == null) return fail("No such user.");
        List<ApiRequest.Upload> images = req.files("imageFile");
        if (images.isEmpty() || images.get(0).bytes.length == 0) return fail("imageFile is required.");
        Integer id = user.getInteger("id");
        user.put("logoUrl", store.saveFile("user-" + id + "-logo", images.get(0)));
        user.put("qrCodeUrl", store.imageUrl("qr-user-" + id + ".png"));
        JSONObject reply = ok();
        reply.put("logoUrl", user.getString("logoUrl"));
        reply.put("qrCodeUrl", user.getString("qrCodeUrl"));
        return reply;
    }

    /** {outUserId, outUserType} -> dataList: the bindings of that outside identity (empty when unbound). */
    private JSONObject listBindings(ApiRequest req) {
        String outUserId = req.str("outUserId");
        String outUserType = req.str("outUserType");
        if (outUserId == null) return fail("outUserId is required.");
        return okList(store.where("userBinds", b -> outUserId.equals(b.getString("outUserId"))
                && (outUserType == null || outUserType.equalsIgnoreCase(b.getString("outUserType")))));
    }

    /** {userId[, userName], outUserId, outUserType} -> data: the binding (one identity binds one user). */
    private JSONObject bind(ApiRequest req) {
        JSONObject user = store.find("users", req.integer("userId"));
        if (user == null) return fail("No such user.");
        String outUserId = req.str("outUserId");
        String outUserType = req.str("outUserType");
        if (outUserId == null || outUserType == null) return fail("outUserId and outUserType are required.");
        return okData(copy(saveBinding(user, outUserId, outUserType)));
    }

    private JSONObject saveBinding(JSONObject user, String outUserId, String outUserType) {
        JSONObject binding = store.first("userBinds", b -> outUserId.equals(b.getString("outUserId"))
                && outUserType.equalsIgnoreCase(b.getString("outUserType")));
        if (binding == null) {
            binding = new JSONObject(true);
            binding.put("outUserId", outUserId);
            binding.put("outUserType", outUserType.toLowerCase());
            store.insert("userBinds", binding);
        }
        binding.put("userId", user.getInteger("id"));
        binding.put("userName", user.getString("userName"));
        return binding;
    }
}
