/*
 * Builds one RedeSocialDTO for each element of a JSON array and returns them in the array's order.
 * The caller hands over an already parsed JSONArray. The parser keeps no state between calls, so
 * the single instance from getInstance can be reused for any number of arrays.
 */
package app.core;

import com.valsavel.android.dto.RedeSocialDTO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the social network list of the app (one JSON object per network, keys as the DTO fields).
 */
public class SocialNetworkParser {

    /**
     * Created when the class loads, so getInstance normally returns this object without building a
     * new one.
     */
    private static SocialNetworkParser instance = new SocialNetworkParser();

    public static synchronized SocialNetworkParser getInstance() {
        if (instance == null) {
            instance = new SocialNetworkParser();
        }
        return instance;
    }

    /**
     * An empty array gives an empty list. If any element is not an object, or lacks idRedeSocial,
     * nome, icone, link or ordem, a JSONException is thrown and no list is returned, so one bad
     * entry loses the whole result.
     */
    public List<RedeSocialDTO> parseSocialNetworks(JSONArray array) throws JSONException {
        List<RedeSocialDTO> socialNetworks = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            RedeSocialDTO socialNetwork = new RedeSocialDTO();

            socialNetwork.setIdRedeSocial(object.getInt("idRedeSocial"));
            socialNetwork.setNome(object.getString("nome"));
            socialNetwork.setIcone(object.getString("icone"));
            // The six description keys are optional: optString gives an empty string for a missing
            // key, so these setters never receive null from here.
            socialNetwork.setDescricao1(object.optString("descricao1"));
            socialNetwork.setDescricao2(object.optString("descricao2"));
            socialNetwork.setDescricaoIngles1(object.optString("descricaoIngles1"));
            socialNetwork.setDescricaoIngles2(object.optString("descricaoIngles2"));
            socialNetwork.setDescricaoEspanhol1(object.optString("descricaoEspanhol1"));
            socialNetwork.setDescricaoEspanhol2(object.optString("descricaoEspanhol2"));
            socialNetwork.setLink(object.getString("link"));
            // The ordem value is stored as given; this method does not sort the list by it.
            socialNetwork.setOrdem(object.getInt("ordem"));

            socialNetworks.add(socialNetwork);
        }

        return socialNetworks;
    }
}
