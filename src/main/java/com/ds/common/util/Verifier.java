/*
 * Parses a 15- or 18-digit Chinese resident ID number into area code, birth date, sequence number
 * and check digit. The constructor picks Verifier15 or Verifier18 by length; each matches the
 * whole string against its pattern, and the 18-digit path also recomputes the check digit before
 * storing anything. If a check fails the part fields stay null, so isMan, getBirthday and
 * getProvince are meaningful only for an accepted number. The static helpers compute a check digit
 * and widen a 15-digit number to 18 by inserting "19".
 */
package com.ds.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Title:验证身份证号码15位及18位验证 校验身份证 (含判断性别、获取出生日期、省份)
 * </p>
 */
public class Verifier {

    /**
     * Six area digits, eight birth-date digits, three sequence digits, then a digit or x/X; the
     * nested class [\d[xX]] is a union of those characters.
     */
    private static final String verify18PatternStr = "(\\d{6})(\\d{8})(\\d{3})([\\d[xX]]{1})";

    private static final Pattern verify18Pattern = Pattern
            .compile(verify18PatternStr);

    private static final String verify15PatternStr = "(\\d{6})(\\d{6})(\\d{3})";

    private static final Pattern verify15Pattern = Pattern
            .compile(verify15PatternStr);

    /**
     * Weight for each digit position, indexed by position.
     */
    private static final int[] verify18Rights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3,
            7, 9, 10, 5, 8, 4, 2, 1 };

    /**
     * Indexed by the weighted sum modulo 11: remainder 0 gives "1", 2 gives "X" and 10 gives "2".
     */
    private static final String[] verify18CheckDigit = { "1", "0", "X", "9",
            "8", "7", "6", "5", "4", "3", "2" };

    // 按身份证号前两位(省级代码)索引的省份名称，未定义的代码为null
    private static String[] city;

    static {
        // Size 92 makes 91 the highest usable code; getProvince answers "未知" for codes 92 to 99.
        String[] provinces = new String[92];
        provinces[11] = "北京";
        provinces[12] = "天津";
        provinces[13] = "河北";
        provinces[14] = "山西";
        provinces[15] = "内蒙古";
        provinces[21] = "辽宁";
        provinces[22] = "吉林";
        provinces[23] = "黑龙江";
        provinces[31] = "上海";
        provinces[32] = "江苏";
        provinces[33] = "浙江";
        provinces[34] = "安徽";
        provinces[35] = "福建";
        provinces[36] = "江西";
        provinces[37] = "山东";
        provinces[41] = "河南";
        provinces[42] = "湖北";
        provinces[43] = "湖南";
        provinces[44] = "广东";
        provinces[45] = "广西";
        provinces[46] = "海南";
        provinces[50] = "重庆";
        provinces[51] = "四川";
        provinces[52] = "贵州";
        provinces[53] = "云南";
        provinces[54] = "西藏";
        provinces[61] = "陕西";
        provinces[62] = "甘肃";
        provinces[63] = "青海";
        provinces[64] = "宁夏";
        provinces[65] = "新疆";
        provinces[71] = "台湾";
        provinces[81] = "香港";
        provinces[82] = "澳门";
        provinces[91] = "国外";
        city = provinces;
    }

    /**
     * 是否为男性
     *
     * @return true为男性 false为女性 注意：请在校验后调用
     */
    public boolean isMan() {
        int num = Integer.parseInt(this.seqNum);
        // Sex is decided by the parity of the three-digit sequence: "011" parses to 11, which is
        // odd, so true.
        return num % 2 == 1 ? true : false;
    }

    /**
     * 获得出生日期
     *
     * @return
     */
    public String getBirthday() {

        String FullBirthdayNum = null;

        if (this.length == 15) {
            // A 15-digit number stores a six-digit birth date without the century, so "19" is
            // prefixed to get yyyyMMdd before slicing.
            FullBirthdayNum = "19" + birthdayNum;
        } else {
            FullBirthdayNum = this.birthdayNum;
        }

        String year = FullBirthdayNum.substring(0, 4);
        String month = FullBirthdayNum.substring(4, 6);
        String date = FullBirthdayNum.substring(6, 8);

        return year + "-" + month + "-" + date;
    }

    private String areaNum;

    private String birthdayNum;

    private String seqNum;

    private String check_digit;

    private int length;

    public Verifier(String IDCardNO) {
        if (IDCardNO == null)
            return;
        // Length is recorded even when the number is later rejected, so getLength alone does not
        // show that the number is valid.
        length = IDCardNO.length();
        switch (length) {
        case 15:
            Verifier15(IDCardNO);
            break;
        case 18:
            Verifier18(IDCardNO);
            break;
        default:
            break;
        }
    }

    private void Verifier15(String IDCardNO) {
        Matcher m = verify15Pattern.matcher(IDCardNO);
        if (!m.matches())
            return;
        areaNum = m.group(1);
        birthdayNum = m.group(2);
        seqNum = m.group(3);
    }

    private void Verifier18(String IDCardNO) {
        Matcher m = verify18Pattern.matcher(IDCardNO);
        if (!m.matches())
            return;
        // The pattern match above guarantees the first 17 characters are digits, which
        // getCheck_digit18 needs for Integer.parseInt.
        String expect_check_digit = getCheck_digit18(IDCardNO);
        // The comparison ignores case, so a lowercase x is accepted where the computed value is
        // "X".
        if (!expect_check_digit.equalsIgnoreCase(m.group(4)))
            return;
        areaNum = m.group(1);
        birthdayNum = m.group(2);
        seqNum = m.group(3);
        check_digit = m.group(4);
    }

    /**
     * 取得根据17位号码计算的校验位
     *
     * @param IDCardNO
     * @return
     */
    public static String getCheck_digit18(String IDCardNO) {

        if (IDCardNO.length() < 17)
            return "";

        int sum = 0;
        // Only characters 0 to 16 are weighted: for 11010119900101011 the products sum to 110, and
        // 110 % 11 is 0, so "1" is returned.
        for (int i = 0; i <= 16; i++) {
            int num = Integer.parseInt(IDCardNO.substring(i, i + 1));
            int right = verify18Rights[i];
            sum += num * right;
        }
        int y = sum % 11;
        return verify18CheckDigit[y];
    }

    /**
     * 将15位身份证号码转换成18位
     *
     * @param IDCardNO15
     * @return
     */
    public static String IDCardNO15To18(String IDCardNO15) {

        Matcher m = verify15Pattern.matcher(IDCardNO15);
        if (!m.matches())
            return "";

        // Example: 110101900101011 becomes 11010119900101011, with "19" between the area code and
        // the two-digit year, and then the check digit "1" is appended.
        String NO17 = IDCardNO15.substring(0, 6) + "19"
                + IDCardNO15.substring(6, 15);

        return NO17 + getCheck_digit18(NO17);
    }

    public String getAreaNum() {
        return areaNum;
    }

    public String getProvince() {
        try {
            // If the number was rejected, areaNum is null and the exception is caught, giving "";
            // a code in range but without a name gives null.
            int index = Integer.parseInt(this.areaNum.substring(0, 2));
            if (index < 0 || index >= city.length)
                return "未知";
            return city[index];
        } catch (Exception ex) {
            return "";
        }
    }

    public String getBirthdayNum() {
        return birthdayNum;
    }

    public String getCheck_digitNum18() {
        return check_digit;
    }

    public int getLength() {
        return length;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public static void main(String[] args) {
        String strIDCard = "110101900101011";
        try {
            Verifier v = new Verifier(strIDCard);
            System.out.println(v.getAreaNum());
            System.out.println(v.getProvince());
            System.out.println(v.getBirthdayNum());
            System.out.println(v.getSeqNum());

            System.out.println(IDCardNO15To18(strIDCard));
            System.out
                    .println(getCheck_digit18(IDCardNO15To18(strIDCard)));
            if (v.isMan())
                System.out.println("男");
            else
                System.out.println("女");
        } catch (Exception e) {
        }
    }
}
