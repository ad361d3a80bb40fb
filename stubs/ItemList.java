/**
 * Stand-in for the premium-SMS billing client, which is not part of this program. It sends no
 * message and always answers that the payment failed. Only a test may set another answer.
 */
public final class ItemList
{
    // Lines shown under a failed send
    static String[] messages;
    // What receive answers: -1 or 2 failed, 0 paid, 1 cancelled
    static byte answer = -1;

    final byte receive(byte code)
    {
        messages = new String[] { "计费服务不可用", "代码 " + code };
        return answer;
    }
}
