/*
 * Packs four numeric parts of a message identifier into a fixed-width hexadecimal string, and the
 * String constructor parses such a string back into those parts. toLogMidString gives the same
 * four parts in dotted decimal for logging.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils;

public class Mid {

    private short msId;

    private long uin;

    private int mailRandom;

    /**
     * Only the accessors read or write this field. Neither string form uses it, and the parsing
     * constructor does not set it.
     */
    private int random;

    private long sn;

    public String toMidString() {
        // Each part is hex-encoded and left-padded to 4, 8, 4 and 8 characters, the same offsets
        // mid2Int splits on. For example, msId 1, uin 0x1234, mailRandom 2 and sn 3 give
        // "0001000012340002" followed by "00000003".
        return formatStr(Integer.toHexString(msId), 4) +
                formatStr(Long.toHexString(uin), 8) +
                formatStr(Integer.toHexString(mailRandom), 4) +
                formatStr(Long.toHexString(sn), 8);
    }

    public String toLogMidString() {
        return msId + "." + uin + "." + mailRandom + "." + sn;
    }

    /**
     * Prepends zeros until the text reaches resultLength. A str already at or over that length is
     * returned unchanged, not cut.
     */
    private String formatStr(String str, int resultLength) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < resultLength - str.length(); i++) {
            sb.append("0");
        }
        sb.append(str);
        return sb.toString();
    }

    public Mid() {
    }

    /**
     * Only a string that is exactly 24 characters after trimming is parsed; null or any other
     * length throws "error mid". Non-hex characters make parseInt or parseLong throw
     * NumberFormatException instead.
     */
    public Mid(String midStr) throws Exception {
        if (midStr != null) {
            midStr = midStr.trim();
            if (midStr.length() == 24) {
                mid2Int(midStr);
                return;
            }
        }
        throw new Exception("error mid");
    }

    private void mid2Int(String midStr) {
        String midMsId = midStr.substring(0, 4);
        String uids = midStr.substring(4, 12);
        String date = midStr.substring(12, 16);
        String sns = midStr.substring(16, 24);
        // Four hex digits can reach 0xFFFF, so values above 0x7FFF wrap to negative when narrowed
        // to short.
        msId = (short) Integer.parseInt(midMsId, 16);
        uin = Long.parseLong(uids, 16);
        mailRandom = Integer.parseInt(date, 16);
        sn = Long.parseLong(sns, 16);
    }


    public int getMailRandom() {
        return mailRandom;
    }

    public void setMailRandom(int mailRandom) {
        this.mailRandom = mailRandom;
    }

    public short getMsId() {
        return msId;
    }

    public void setMsId(short msId) {
        this.msId = msId;
    }

    public long getUin() {
        return uin;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public int getRandom() {
        return random;
    }

    public void setRandom(int random) {
        this.random = random;
    }

    public long getSn() {
        return sn;
    }

    public void setSn(long sn) {
        this.sn = sn;
    }
}
