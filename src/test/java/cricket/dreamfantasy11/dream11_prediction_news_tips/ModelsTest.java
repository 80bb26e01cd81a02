/*
 * Uses reflection over eight class names in the package of Id to check that Gson fills the value
 * returned by get$t from a JSON "$t" property and leaves it null when only "t" is given, so each
 * named model must keep that method and mapping.
 */
package cricket.dreamfantasy11.dream11_prediction_news_tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import cricket.dreamfantasy11.dream11_prediction_news_tips.models.Id;

import java.lang.reflect.Method;

import org.junit.Test;

public class ModelsTest {

    @Test
    public void gsonReadsDollarTIntoEachModelAndLeavesItNullWhenAbsent() throws Exception {
        Gson gson = new Gson();
        for (String name : "Content Id Id_ Name Name_ Published Updated Updated_".split(" ")) {
            Class<?> model = Class.forName(Id.class.getPackage().getName() + "." + name);
            Method value = model.getMethod("get$t");
            assertEquals(model.getSimpleName(), "x", value.invoke(gson.fromJson("{\"$t\":\"x\"}", model)));
            assertNull(model.getSimpleName(), value.invoke(gson.fromJson("{\"t\":\"x\"}", model)));
        }
    }
}
