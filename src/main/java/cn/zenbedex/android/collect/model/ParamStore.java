package cn.zenbedex.android.collect.model;

import cn.zenbedex.android.collect.annotation.MemberMarker;
import cn.zenbedex.android.core.runtime.executor.Job;
import cn.zenbedex.android.shell.common.DeviceInfo;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds every collected value as a ParamValue in its own field. Each field carries a MemberMarker
 * id equal to the number in its name, so renaming a field must keep its id unchanged. Fields stay
 * null until their load method runs.
 */
public final class ParamStore
  implements Serializable
{

    @MemberMarker(id=149)
    private ParamValue value149;
    @MemberMarker(id=38)
    private ParamValue value38;
    @MemberMarker(id=34)
    private ParamValue value34;
    @MemberMarker(id=39)
    private ParamValue value39;
    @MemberMarker(id=35)
    private ParamValue value35;
    @MemberMarker(id=44)
    private ParamValue value44;
    @MemberMarker(id=6)
    private ParamValue value6;
    @MemberMarker(id=205)
    private ParamValue value205;
    @MemberMarker(id=204)
    private ParamValue value204;
    @MemberMarker(id=13)
    private ParamValue value13;
    @MemberMarker(id=27)
    private ParamValue value27;
    @MemberMarker(id=104)
    private ParamValue value104;
    @MemberMarker(id=152)
    private ParamValue value152;
    @MemberMarker(id=97)
    private ParamValue value97;
    @MemberMarker(id=110)
    private ParamValue value110;
    @MemberMarker(id=134)
    private ParamValue value134;
    @MemberMarker(id=114)
    private ParamValue value114;
    @MemberMarker(id=101)
    private ParamValue value101;
    @MemberMarker(id=68)
    private ParamValue value68;
    @MemberMarker(id=82)
    private ParamValue value82;
    @MemberMarker(id=72)
    private ParamValue value72;
    @MemberMarker(id=229)
    private ParamValue value229;
    @MemberMarker(id=66)
    private ParamValue value66;
    @MemberMarker(id=65)
    private ParamValue value65;
    @MemberMarker(id=80)
    private ParamValue value80;
    @MemberMarker(id=49)
    private ParamValue value49;
    @MemberMarker(id=4)
    private ParamValue value4;
    @MemberMarker(id=121)
    private ParamValue value121;
    @MemberMarker(id=107)
    private ParamValue value107;
    @MemberMarker(id=11)
    private ParamValue value11;
    @MemberMarker(id=54)
    private ParamValue value54;
    @MemberMarker(id=57)
    private ParamValue value57;
    @MemberMarker(id=212)
    private ParamValue value212;
    @MemberMarker(id=228)
    private ParamValue value228;
    @MemberMarker(id=148)
    private ParamValue value148;
    @MemberMarker(id=22)
    private ParamValue value22;
    @MemberMarker(id=74)
    private ParamValue value74;
    @MemberMarker(id=132)
    private ParamValue value132;
    @MemberMarker(id=73)
    private ParamValue value73;
    @MemberMarker(id=67)
    private ParamValue value67;
    @MemberMarker(id=61)
    private ParamValue value61;
    @MemberMarker(id=0)
    private ParamValue value0;
    @MemberMarker(id=8)
    private ParamValue value8;
    @MemberMarker(id=53)
    private ParamValue value53;
    @MemberMarker(id=29)
    private ParamValue value29;
    @MemberMarker(id=63)
    private ParamValue value63;
    @MemberMarker(id=50)
    private ParamValue value50;
    @MemberMarker(id=87)
    private ParamValue value87;
    @MemberMarker(id=113)
    private ParamValue value113;
    @MemberMarker(id=36)
    private ParamValue value36;
    @MemberMarker(id=20)
    private ParamValue value20;
    @MemberMarker(id=21)
    private ParamValue value21;
    @MemberMarker(id=118)
    private ParamValue value118;
    @MemberMarker(id=58)
    private ParamValue value58;
    @MemberMarker(id=227)
    private ParamValue value227;
    @MemberMarker(id=7)
    private ParamValue value7;
    @MemberMarker(id=200)
    private ParamValue value200;
    @MemberMarker(id=207)
    private ParamValue value207;
    @MemberMarker(id=84)
    private ParamValue value84;
    @MemberMarker(id=48)
    private ParamValue value48;
    @MemberMarker(id=5)
    private ParamValue value5;
    @MemberMarker(id=127)
    private ParamValue value127;
    @MemberMarker(id=85)
    private ParamValue value85;
    @MemberMarker(id=220)
    private ParamValue value220;
    @MemberMarker(id=37)
    private ParamValue value37;
    @MemberMarker(id=79)
    private ParamValue value79;
    @MemberMarker(id=88)
    private ParamValue value88;
    @MemberMarker(id=23)
    private ParamValue value23;
    @MemberMarker(id=108)
    private ParamValue value108;
    @MemberMarker(id=24)
    private ParamValue value24;
    @MemberMarker(id=93)
    private ParamValue value93;
    @MemberMarker(id=214)
    private ParamValue value214;
    @MemberMarker(id=120)
    private ParamValue value120;
    @MemberMarker(id=1)
    private ParamValue value1;
    @MemberMarker(id=10)
    private ParamValue value10;
    @MemberMarker(id=46)
    private ParamValue value46;
    @MemberMarker(id=12)
    private ParamValue value12;
    @MemberMarker(id=112)
    private ParamValue value112;
    @MemberMarker(id=43)
    private ParamValue value43;
    @MemberMarker(id=28)
    private ParamValue value28;
    @MemberMarker(id=222)
    private ParamValue value222;
    @MemberMarker(id=98)
    private ParamValue value98;
    @MemberMarker(id=128)
    private ParamValue value128;
    @MemberMarker(id=69)
    private ParamValue value69;
    @MemberMarker(id=25)
    private ParamValue value25;
    @MemberMarker(id=78)
    private ParamValue value78;
    @MemberMarker(id=32)
    private ParamValue value32;
    @MemberMarker(id=77)
    private ParamValue value77;
    @MemberMarker(id=91)
    private ParamValue value91;
    @MemberMarker(id=55)
    private ParamValue value55;
    @MemberMarker(id=33)
    private ParamValue value33;
    @MemberMarker(id=62)
    private ParamValue value62;
    @MemberMarker(id=86)
    private ParamValue value86;
    @MemberMarker(id=135)
    private ParamValue value135;
    @MemberMarker(id=83)
    private ParamValue value83;
    @MemberMarker(id=145)
    private ParamValue value145;
    @MemberMarker(id=75)
    private ParamValue value75;
    @MemberMarker(id=64)
    private ParamValue value64;
    @MemberMarker(id=3)
    private ParamValue value3;
    @MemberMarker(id=103)
    private ParamValue value103;
    @MemberMarker(id=41)
    private ParamValue value41;
    @MemberMarker(id=71)
    private ParamValue value71;
    @MemberMarker(id=30)
    private ParamValue value30;
    @MemberMarker(id=126)
    private ParamValue value126;
    @MemberMarker(id=60)
    private ParamValue value60;
    @MemberMarker(id=14)
    private ParamValue value14;
    @MemberMarker(id=40)
    private ParamValue value40;
    @MemberMarker(id=221)
    private ParamValue value221;
    @MemberMarker(id=147)
    private ParamValue value147;
    @MemberMarker(id=123)
    private ParamValue value123;
    @MemberMarker(id=96)
    private ParamValue value96;
    @MemberMarker(id=76)
    private ParamValue value76;
    @MemberMarker(id=106)
    private ParamValue value106;
    @MemberMarker(id=102)
    private ParamValue value102;
    @MemberMarker(id=42)
    private ParamValue value42;
    @MemberMarker(id=51)
    private ParamValue value51;
    @MemberMarker(id=213)
    private ParamValue value213;
    @MemberMarker(id=47)
    private ParamValue value47;

    /**
     * Converts a string-valued entry to an Integer entry (type 3), keeping the source message and
     * valid flag. On a null, non-numeric or out-of-range string the value becomes -1 and valid is
     * still copied from the source, so readers must not treat -1 alone as a failure marker. For
     * example, "42" gives 42, while "4.2" or "3000000000" gives -1.
     */
    private static ParamValue parseInt(ParamValue source)
    {
        ParamValue parsed = new ParamValue();
        parsed.message = source.message;
        parsed.valid = source.valid;
        parsed.type = 3;
        try
        {
            // A value that is not a String throws ClassCastException here, which is caught the
            // same way as a parse failure.
            parsed.value = Integer.parseInt((String) source.value);
            return parsed;
        } catch (Throwable ex)
        {
            parsed.value = -1;
        }
        return parsed;
    }

    // Decodes a hex string whose bytes are XOR-chained, the first one with 0x41.
    private static String decode(String hex, int seed)
    {
        try
        {
            // Each output byte takes two hex chars, so an odd trailing char is ignored. Only
            // lowercase digits are recognised; any other char gives -1 from indexOf and corrupts
            // that byte. For example, "4a" becomes byte 0x4a before the XOR step.
            int len = hex.length() / 2;
            char chars[] = hex.toCharArray();
            byte bytes[] = new byte[len];
            for (int j = 0; j < len; j++)
            {
                int pos = j << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[j] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }

            // An empty input leaves a zero-length array, so this throws and the method returns "".
            bytes[0] ^= 0x41;
            byte previous = bytes[0];
            // Each byte is XORed with the already decoded byte before it, so the order matters and
            // the loop cannot run in parallel or in reverse.
            for (int j = 1; j < len; j++)
            {
                bytes[j] = (byte) (previous ^ bytes[j]);
                previous = bytes[j];
            }

            return new String(bytes, "UTF-8");
        } catch (Exception ex)
        {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Runs the job once and splits its String result into exactly count entries keyed 0 to
     * count-1. The map is pre-filled with invalid string entries (type 2), so every key always
     * exists and callers can cast get(k) without a null check.
     */
    private static Map loadParams(Job job, int count)
    {
        Map map = new HashMap();
        for (int j = 0; j < count; j++)
        {
            ParamValue entry = new ParamValue();
            entry.valid = false;
            entry.type = 2;
            map.put(j, entry);
        }

        try
        {
            // A negative limit keeps trailing empty fields, so "a,,"-style results still count
            // toward the expected length. A non-String result throws ClassCastException and goes
            // to the catch block.
            String parts[] = ((String) job.execute()).split(decode("1d020202", 34), -2);
            // If the count does not match, every entry stays invalid with an empty message, which
            // is different from the failure path that sets a message.
            if (parts.length != count)
            {
                return map;
            }
            for (int j = 0; j < count; j++)
            {
                ParamValue entry = (ParamValue) map.get(j);
                entry.value = parts[j];
                entry.valid = true;
                map.put(j, entry);
            }
        } catch (Throwable ex)
        {
            // If the job throws, every slot gets the same error text, so callers cannot tell which
            // field failed.
            for (int j = 0; j < count; j++)
            {
                ParamValue entry = (ParamValue) map.get(j);
                entry.valid = false;
                entry.message = DeviceInfo.errorToJson(ex).toString();
                map.put(j, entry);
            }

        }
        return map;
    }

    /**
     * Long counterpart of parseInt, producing type 4 and -1L on any failure, with the valid flag
     * copied from the source.
     */
    private static ParamValue parseLong(ParamValue source) {
        ParamValue parsed = new ParamValue();
        parsed.message = source.message;
        parsed.valid = source.valid;
        parsed.type = 4;
        try {
            parsed.value = Long.parseLong((String) source.value);
            return parsed;
        } catch (Throwable ex) {
            parsed.value = -1L;
            return parsed;
        }
    }

    /**
     * Runs the job once and records its result with a type code: 1 Boolean, 3 Integer, 4 Long, and
     * 2 for anything else, including null. On failure, type stays 0 and value stays null. These
     * codes match the ones set in parseInt, parseLong and loadParams.
     */
    private static ParamValue typedValue(Job job) {
        ParamValue result = new ParamValue();
        try {
            result.value = job.execute();
            result.valid = true;
            if (result.value instanceof Boolean) {
                result.type = 1;
            } else if (result.value instanceof Integer) {
                result.type = 3;
            } else if (result.value instanceof Long) {
                result.type = 4;
            } else {
                result.type = 2;
            }
        } catch (Throwable ex) {
            result.valid = false;
            result.message = DeviceInfo.errorToJson(ex).toString();
        }
        return result;
    }

    /**
     * Index 3 of the seven fields is read but not stored, so the count passed to loadParams must
     * still be 7 to match the job output.
     */
    public final void loadValues67(Job job) {
        Map map = loadParams(job, 7);
        value67 = (ParamValue) map.get(0);
        value68 = (ParamValue) map.get(1);
        value69 = (ParamValue) map.get(2);
        value79 = (ParamValue) map.get(4);
        value80 = (ParamValue) map.get(5);
        value222 = (ParamValue) map.get(6);
    }

    public final void loadValue60(Job job) {
        value60 = typedValue(job);
    }

    public final void loadValues72(Job job) {
        Map map = loadParams(job, 3);
        // The map keys are autoboxed Integers, so get(0) and get(Integer.valueOf(0)) find the same
        // entry.
        value72 = parseLong((ParamValue) map.get(Integer.valueOf(0)));
        value73 = (ParamValue) map.get(1);
        value74 = (ParamValue) map.get(2);
    }

    public final void loadValues61(Job job) {
        Map map = loadParams(job, 3);
        value61 = (ParamValue) map.get(0);
        value62 = (ParamValue) map.get(1);
        value63 = parseInt((ParamValue) map.get(Integer.valueOf(2)));
    }

    public final void loadValue84(Job job) {
        value84 = typedValue(job);
    }

    /**
     * Indices 0 to 4 and 11 of the thirteen fields are not stored, but they must stay in the count
     * for the split length check to pass.
     */
    public final void loadValues20(Job job) {
        Map map = loadParams(job, 13);
        value20 = (ParamValue) map.get(5);
        value21 = (ParamValue) map.get(6);
        value22 = (ParamValue) map.get(7);
        value23 = (ParamValue) map.get(8);
        value24 = (ParamValue) map.get(9);
        value25 = (ParamValue) map.get(10);
        value27 = (ParamValue) map.get(12);
    }

    public final void loadValue39(Job job) {
        value39 = typedValue(job);
    }

    public final void loadValue54(Job job) {
        value54 = typedValue(job);
    }

    public final void loadValue118(Job job) {
        value118 = typedValue(job);
    }

    public final void loadValue220(Job job) {
        value220 = typedValue(job);
    }

    public final void loadValue126(Job job) {
        value126 = typedValue(job);
    }

    public final void loadValue134(Job job) {
        value134 = typedValue(job);
    }

    public final void loadValues112(Job job) {
        Map map = loadParams(job, 2);
        value112 = (ParamValue) map.get(0);
        value113 = (ParamValue) map.get(1);
    }

    public final void loadValue214(Job job) {
        value214 = typedValue(job);
    }

    public final void loadValue200(Job job) {
        value200 = typedValue(job);
    }

    /**
     * Always returns 0, and the result depends on nothing here.
     */
    public final int loadValues3(Job job) {
        Map map = loadParams(job, 3);
        value3 = (ParamValue) map.get(0);
        value83 = parseInt((ParamValue) map.get(Integer.valueOf(1)));
        value128 = (ParamValue) map.get(2);
        return 0;
    }

    public final void loadValue36(Job job) {
        value36 = typedValue(job);
    }

    public final void loadValue97(Job job) {
        value97 = typedValue(job);
    }

    public final void loadValue204(Job job) {
        value204 = typedValue(job);
    }

    public final void loadValue47(Job job) {
        value47 = typedValue(job);
    }

    public final void loadValue132(Job job) {
        value132 = typedValue(job);
    }

    public final void loadValue127(Job job) {
        value127 = typedValue(job);
    }

    public final void loadValue114(Job job) {
        value114 = typedValue(job);
    }

    public final void loadValue103(Job job) {
        value103 = typedValue(job);
    }

    /**
     * Always returns 0, and the result depends on nothing here.
     */
    public final int loadValues0(Job job) {
        Map map = loadParams(job, 2);
        value0 = (ParamValue) map.get(0);
        value1 = (ParamValue) map.get(1);
        return 0;
    }

    public final void loadValue34(Job job) {
        value34 = typedValue(job);
    }

    public final void loadValue96(Job job) {
        value96 = typedValue(job);
    }

    public final void loadValue88(Job job) {
        value88 = typedValue(job);
    }

    public final void loadValue107(Job job) {
        value107 = typedValue(job);
    }

    public final void loadValue91(Job job) {
        value91 = typedValue(job);
    }

    public final void loadValue228(Job job) {
        value228 = typedValue(job);
    }

    /**
     * Note the order: index 0 goes to value65 and index 1 to value64, not in numeric order.
     */
    public final void loadValues65(Job job) {
        Map map = loadParams(job, 3);
        value65 = parseInt((ParamValue) map.get(Integer.valueOf(0)));
        value64 = (ParamValue) map.get(1);
        value66 = parseInt((ParamValue) map.get(Integer.valueOf(2)));
    }

    public final void loadValues42(Job job) {
        Map map = loadParams(job, 3);
        value42 = parseLong((ParamValue) map.get(Integer.valueOf(0)));
        value43 = parseLong((ParamValue) map.get(Integer.valueOf(1)));
        value44 = parseLong((ParamValue) map.get(Integer.valueOf(2)));
    }

    public final void loadValue46(Job job) {
        value46 = typedValue(job);
    }

    public final void loadValue101(Job job) {
        value101 = typedValue(job);
    }

    public final void loadValues28(Job job) {
        Map map = loadParams(job, 5);
        value28 = (ParamValue) map.get(0);
        value29 = (ParamValue) map.get(1);
        value30 = (ParamValue) map.get(2);
        value32 = parseInt((ParamValue) map.get(Integer.valueOf(3)));
        value33 = parseInt((ParamValue) map.get(Integer.valueOf(4)));
    }

    public final void loadValue205(Job job) {
        value205 = typedValue(job);
    }

    /**
     * Always returns 0, and the result depends on nothing here.
     */
    public final int loadValue87(Job job) {
        value87 = typedValue(job);
        return 0;
    }

    /**
     * Index 5 of the twelve fields is not stored, while index 11 goes to value110.
     */
    public final void loadValues4(Job job) {
        Map map = loadParams(job, 12);
        value4 = parseInt((ParamValue) map.get(Integer.valueOf(0)));
        value5 = (ParamValue) map.get(1);
        value6 = (ParamValue) map.get(2);
        value7 = (ParamValue) map.get(3);
        value8 = (ParamValue) map.get(4);
        value10 = (ParamValue) map.get(6);
        value11 = (ParamValue) map.get(7);
        value12 = (ParamValue) map.get(8);
        value13 = (ParamValue) map.get(9);
        value14 = (ParamValue) map.get(10);
        value110 = (ParamValue) map.get(11);
    }

    public final void loadValue104(Job job) {
        value104 = typedValue(job);
    }

    public final void loadValue71(Job job) {
        value71 = typedValue(job);
    }

    public final void loadValue145(Job job) {
        value145 = typedValue(job);
    }

    public final void loadValue229(Job job) {
        value229 = typedValue(job);
    }

    public final void loadValue49(Job job) {
        value49 = typedValue(job);
    }

    public final void loadValue50(Job job) {
        value50 = typedValue(job);
    }

    public final void loadValues147(Job job) {
        Map map = loadParams(job, 2);
        value147 = (ParamValue) map.get(0);
        value148 = (ParamValue) map.get(1);
    }

    public final void loadValue35(Job job) {
        value35 = typedValue(job);
    }

    public final void loadValue85(Job job) {
        value85 = typedValue(job);
    }

    public final void loadValues37(Job job) {
        Map map = loadParams(job, 2);
        value37 = (ParamValue) map.get(0);
        value38 = (ParamValue) map.get(1);
    }

    public final void loadValue48(Job job) {
        value48 = typedValue(job);
    }

    public final void loadValue55(Job job) {
        value55 = typedValue(job);
    }

    public final void loadValues120(Job job) {
        Map map = loadParams(job, 2);
        value120 = (ParamValue) map.get(0);
        value121 = (ParamValue) map.get(1);
    }

    /**
     * This native call runs after value51 is set, even when the job failed.
     */
    public final void loadValue51(Job job) {
        value51 = typedValue(job);
        HelperJNI.K₭₭₭kKk₭k(11, new Object[]{-1});
    }

    public final void loadValue213(Job job) {
        value213 = typedValue(job);
    }

    public final void loadValue58(Job job) {
        value58 = typedValue(job);
    }

    public final void loadValue212(Job job) {
        value212 = typedValue(job);
    }

    public final void loadValue98(Job job) {
        value98 = typedValue(job);
    }

    public final void loadValue57(Job job) {
        value57 = typedValue(job);
    }

    public final void loadValue106(Job job) {
        value106 = typedValue(job);
    }

    public final void loadValue227(Job job) {
        value227 = typedValue(job);
    }

    public final void loadValue152(Job job) {
        value152 = typedValue(job);
    }

    public final void loadValue135(Job job) {
        value135 = typedValue(job);
    }

    public final void loadValues108(Job job) {
        Map map = loadParams(job, 2);
        value108 = (ParamValue) map.get(0);
        value221 = (ParamValue) map.get(1);
    }

    public final void loadValue149(Job job) {
        value149 = typedValue(job);
    }

    public final void loadValues77(Job job) {
        Map map = loadParams(job, 2);
        value77 = parseLong((ParamValue) map.get(Integer.valueOf(0)));
        value78 = parseLong((ParamValue) map.get(Integer.valueOf(1)));
    }

    public final void loadValue123(Job job) {
        value123 = typedValue(job);
    }

    public final void loadValue53(Job job) {
        value53 = typedValue(job);
    }

    public final void loadValue102(Job job) {
        value102 = typedValue(job);
    }

    public final void loadValues40(Job job) {
        Map map = loadParams(job, 2);
        value40 = (ParamValue) map.get(0);
        value41 = (ParamValue) map.get(1);
    }

    public final void loadValues75(Job job) {
        Map map = loadParams(job, 2);
        value75 = parseLong((ParamValue) map.get(Integer.valueOf(0)));
        value76 = parseLong((ParamValue) map.get(Integer.valueOf(1)));
    }

    public final void loadValue207(Job job) {
        value207 = typedValue(job);
    }

    public final void loadValue82(Job job) {
        value82 = typedValue(job);
    }

    public final void loadValue93(Job job) {
        value93 = typedValue(job);
    }

    public final void loadValue86(Job job) {
        value86 = typedValue(job);
    }

    /**
     * One collected entry. The type codes used in this file are 0 (never set), 1 Boolean, 2 String
     * or other, 3 Integer and 4 Long. The valid flag tells whether the value came from a
     * successful collection, and message holds error text, which is empty by default.
     */
    public static final class ParamValue
            implements Serializable {

        public String message;
        public int type;
        public Object value;
        public boolean valid;

        /**
         * This is a shallow copy: value is shared with the source, not cloned.
         */
        public static ParamValue copy(ParamValue param) {
            ParamValue result = new ParamValue();
            result.message = param.message;
            result.valid = param.valid;
            result.type = param.type;
            result.value = param.value;
            return result;
        }

        public ParamValue() {
            this.value = null;
            this.message = "";
            this.valid = false;
        }
    }


}
