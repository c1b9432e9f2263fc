/*
 * Builds three-digit exchange prefixes, which follow the area code, and stores them under "ASM" in
 * the caller's map.
 */
package app.data.phone.prefix.model.codes;

import app.model.StringSetHolder;
import java.util.HashMap;

public class AsmPrefixes {
    public static void addEntries(HashMap<String, StringSetHolder> map) {
        // American Samoa (+1 684): mobile exchanges after the area code.
        StringSetHolder asm = new StringSetHolder();
        asm.values.add("248");
        asm.values.add("252");
        asm.values.add("254");
        asm.values.add("256");
        asm.values.add("258");
        asm.values.add("272");
        asm.values.add("731");
        asm.values.add("733");
        asm.values.add("770");
        asm.values.add("782");
        // put replaces any holder already stored under "ASM".
        map.put("ASM", asm);
    }
}
