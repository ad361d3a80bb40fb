/**
 * Runs receive((byte)12) on the client's sound manager on a separate thread and sets the result
 * code to 2 while waiting. A result of 0 sets GameUtil.connected and code 30, and 1 sets code 29.
 * Both -1 and 2 set code 27 and pass ItemList.messages as error lines, while any other result
 * leaves code 2.
 */
final class ReceiveThread extends Thread {
    private MenuCanvas client;

    ReceiveThread(MenuCanvas client) {
        this.client = client;
    }

    public final void run() {
        MenuCanvas.setResultCode(this.client, (byte)2);
        byte result;
        switch(result = MenuCanvas.getSoundManager(this.client).receive((byte)12)) {
            case -1:
                MenuCanvas.setResultCode(this.client, (byte)27);
                MenuCanvas.setErrorLines(this.client, ItemList.messages);
                break;
            case 0:
                GameUtil.connected = true;
                MenuCanvas.setResultCode(this.client, (byte)30);
                break;
            case 1:
                MenuCanvas.setResultCode(this.client, (byte)29);
                break;
            case 2:
                MenuCanvas.setResultCode(this.client, (byte)27);
                MenuCanvas.setErrorLines(this.client, ItemList.messages);
        }

    }
}
