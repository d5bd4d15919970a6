/*
 * Fetches sticker categories and stickers and publishes each result through a LiveData that the
 * screens observe. When a reply fails, cannot be parsed, or is empty, it falls back to lists built
 * from assets. Each packs call first clears the packs LiveData to null and numbers itself. A
 * call's reply is ignored if a newer call has started, so observers see null and then one list.
 * setValue is valid only on the main thread, so the queue must run its listeners there.
 */
package com.landarel.backgroundremover.naturephotoframe.stickers.viewmodels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.application.AppController;
import com.landarel.backgroundremover.naturephotoframe.stickers.assetmanager.AssetsManager;
import com.landarel.backgroundremover.naturephotoframe.stickers.models.HeaderBody;
import com.landarel.backgroundremover.naturephotoframe.stickers.models.HeaderResponse;
import com.landarel.backgroundremover.naturephotoframe.stickers.models.PacksBody;
import com.landarel.backgroundremover.naturephotoframe.stickers.models.PacksResponse;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls the sticker headers and packs endpoints (POST, JSON bodies) through AppController's Volley
 * queue. When a call fails or answers nothing, the bundled packs from AssetsManager are posted
 * instead: all bundled categories for the headers, the body's offline pack for the packs.
 */
public class StickersViewModel extends ViewModel {

    /**
     * The TypeTokens keep the generic element type, which ArrayList.class would lose, so Gson
     * builds HeaderResponse and PacksResponse objects rather than maps.
     */
    private static final Type HEADER_LIST = new TypeToken<ArrayList<HeaderResponse>>() {
    }.getType();
    private static final Type PACKS_LIST = new TypeToken<ArrayList<PacksResponse>>() {
    }.getType();

    /**
     * Only fields marked with Expose are read or written, so the models' offline fields never
     * reach the JSON or come from it.
     */
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private final MutableLiveData<List<HeaderResponse>> headerRepository = new MutableLiveData<>();
    private final MutableLiveData<List<PacksResponse>> packsRepository = new MutableLiveData<>();
    // Only the answer to the latest packs call is posted.
    private int packsCall = 0;

    public LiveData<List<HeaderResponse>> getHeaderRepository() {
        return headerRepository;
    }

    public LiveData<List<PacksResponse>> getPacksRepository() {
        return packsRepository;
    }

    public void callHeaderApi(HeaderBody headerBody, Context context) {
        // The body is serialized at this point, so later changes to headerBody do not affect this
        // request.
        StringRequest request = new JsonBodyRequest(context.getString(R.string.stickers_header_url), gson.toJson(headerBody),
                response -> {
                    List<HeaderResponse> headers = parse(response, HEADER_LIST);
                    // An empty or null reply counts as a failure. For example, a reply of []
                    // yields the bundled categories with ids -1, -2 and -3 under the current
                    // AssetsManager.
                    headerRepository.setValue(headers == null || headers.isEmpty() ? offlineHeaders() : headers);
                },
                error -> headerRepository.setValue(offlineHeaders()));
        AppController.Companion.getInstance().addToRequestQueue(request);
    }

    public void callPacksApi(PacksBody packsBody, Context context) {
        // The application context is captured because the lambdas outlive this call. An activity
        // held here would stay alive until the reply arrived.
        Context appContext = context.getApplicationContext();
        // Counter trace: calls A and then B set packsCall to 1 and then 2. When A's late reply
        // arrives it sees 1 != 2 and is dropped, while B's reply is posted.
        int call = ++packsCall;
        // The previous category's stickers are dropped, so the grid waits for this answer.
        packsRepository.setValue(null);
        StringRequest request = new JsonBodyRequest(context.getString(R.string.stickers_packs_url), gson.toJson(packsBody),
                response -> {
                    if (call != packsCall) {
                        return;
                    }
                    List<PacksResponse> packs = parse(response, PACKS_LIST);
                    // The fallback reads the body given to this call. A server category whose body
                    // has no offline path therefore falls back to an empty list.
                    packsRepository.setValue(packs == null || packs.isEmpty() ? offlinePacks(appContext, packsBody) : packs);
                },
                error -> {
                    if (call == packsCall) {
                        packsRepository.setValue(offlinePacks(appContext, packsBody));
                    }
                });
        AppController.Companion.getInstance().addToRequestQueue(request);
    }

    /**
     * Gson throws a RuntimeException subclass on malformed JSON, and this method maps it to null.
     * A null result from any cause leads callers to the offline list.
     */
    private <T> List<T> parse(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Builds one header per AssetsManager entry, pairing headerNames[i] with packsPath[i]. Extra
     * entries in packsPath are ignored, and a shorter packsPath throws an out-of-bounds exception.
     */
    private static List<HeaderResponse> offlineHeaders() {
        List<HeaderResponse> headers = new ArrayList<>();
        for (int i = 0; i < AssetsManager.headerNames.length; i++) {
            HeaderResponse header = new HeaderResponse();
            // Negative: no server category has this id, so its packs call falls back to the bundled pack.
            header.setId(String.valueOf(-(i + 1)));
            header.setName(AssetsManager.headerNames[i]);
            header.setAccess("*");
            header.setType("sticker");
            header.setOfflinePackPath(AssetsManager.packsPath[i]);
            header.setOfflinePackStatus(true);
            headers.add(header);
        }
        return headers;
    }

    /**
     * The bundled stickers assets/offlinePackPath/1.png .. N.png, as asset URIs Glide loads.
     */
    private static List<PacksResponse> offlinePacks(Context context, PacksBody packsBody) {
        List<PacksResponse> packs = new ArrayList<>();
        // Without the offline flag and a path there is nothing to scan, so the list comes back
        // empty and the grid has no cells.
        if (!packsBody.getOfflinePackStatus() || packsBody.getOfflinePackPath() == null) {
            return packs;
        }
        // Probes 1.png, 2.png and so on, and stops at the first missing file, so the numbering
        // must have no gaps. For example, with 1, 2 and 4 present, only 1 and 2 are returned.
        for (int i = 1; ; i++) {
            String path = packsBody.getOfflinePackPath() + "/" + i + ".png";
            try {
                // Opening the file only checks that it exists. The stream is closed at once, and
                // Glide reads the file later.
                InputStream in = context.getAssets().open(path);
                in.close();
            } catch (IOException e) {
                break;
            }
            PacksResponse pack = new PacksResponse();
            pack.setPackFile("file:///android_asset/" + path);
            packs.add(pack);
        }
        return packs;
    }

    /**
     * A StringRequest that POSTs a prebuilt JSON string instead of form parameters.
     */
    private static class JsonBodyRequest extends StringRequest {
        private final String body;

        JsonBodyRequest(String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Request.Method.POST, url, listener, errorListener);
            this.body = body;
            // POSTs to one URL share a cache key; without this Volley would merge different bodies.
            setShouldCache(false);
        }

        @Override
        public byte[] getBody() {
            // UTF-8 here matches the charset declared in the content type.
            return body.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }
}
