/*
 * Gson adapter for paginated contracts that reads either a bare JSON array of contracts or an
 * object with Data and Count fields. When given an array it derives Count from its length. It
 * always writes the object form, delegating contract serialization to the shared JsonUtils Gson
 * instance.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.java.utils.JsonUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PaginatedContractsAdapter extends TypeAdapter<PaginatesResponse.PaginatedContracts> {

    // Accepts either a bare array of contracts or an object with Data and Count
    @Override
    public PaginatesResponse.PaginatedContracts read(JsonReader in) throws IOException {
        // peek does not consume the token, so the shape can be chosen before reading.
        JsonToken jsonToken = in.peek();
        PaginatesResponse.PaginatedContracts paginatedelement = new PaginatesResponse.PaginatedContracts();
        // Array form: Count is set to the number of elements read, so three contracts give Count
        // 3.
        if(jsonToken == JsonToken.BEGIN_ARRAY){
            paginatedelement.Data = new ArrayList<>();
            in.beginArray();
            while(in.hasNext()){
                // The cast to Type selects Gson's fromJson(JsonReader, Type) overload, which reads
                // exactly one element from the stream.
                Contract element = JsonUtils.gson.fromJson(in, (Type) Contract.class);
                paginatedelement.Data.add(element);
            };
            in.endArray();
            paginatedelement.Count = (long) paginatedelement.Data.size();
            return paginatedelement;
        }else if(jsonToken == JsonToken.BEGIN_OBJECT){
            in.beginObject();
            while (in.hasNext()) {
                String nextName = in.nextName();
                if (nextName.equals("Data")) {
                    // The anonymous TypeToken keeps the generic List<Contract> type so Gson builds
                    // Contract elements.
                    Type type = new TypeToken<List<Contract>>(){}.getType();
                    paginatedelement.Data = JsonUtils.gson.fromJson(in, type);
                } else if (nextName.equals("Count")) {
                    paginatedelement.Count = in.nextLong();
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
            return paginatedelement;
        }
        // Any other leading token, such as a JSON null or a string, yields null.
        return null;
    }
    @Override
    public void write(JsonWriter out, PaginatesResponse.PaginatedContracts value) throws IOException {
        // Always emits the object form, even for data originally read as an array. Null Data or
        // Count fields are omitted.
        out.beginObject();

        if (value.Data != null) {
            JsonWriter n = out.name("Data");
            // The list is serialized separately and embedded as raw JSON text; a null result is
            // written as JSON null.
            String raw = JsonUtils.toJson(value.Data);
            if (raw == null) {
                n.nullValue();
            } else {
                n.jsonValue(raw);
            }
        }
        if (value.Count != null) {
            out.name("Count").value(value.Count);
        }
        out.endObject();
    }
}
