// A member account of the shop server (see ShopServer).
package shopserver;

public class Member {
    public int uid;
    public String username;
    public String password;
    public String payPwd = "";
    public String integralKey = "";
    /** Grade: 1 consumer, 2 JR merchant, 3/4 shop owners. */
    public int type = 1;
    public int wid;
    public int companyId;
    public String token;
    public String nickname = "";
    public String photo = "";
    public String pullPhone = "";
    public double money;
    public long regTime = System.currentTimeMillis() / 1000;
}
