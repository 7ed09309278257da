/*
 * Connects to a remote SQL server over a TCP socket and turns each request into a tagged text
 * message, then waits for the reply that carries the same GUID. Request methods such as rawQuery,
 * sendExecSQL and the statement methods all go through sendClient, which claims a slot in the
 * shared receiveData table, writes the framed message and polls that slot. A background thread
 * started by open reads the socket, cuts out framed messages, and either fills the waiting slot
 * or, for the null GUID, passes a server-initiated operation to the OnGetOperation listener. open
 * must succeed before any request; closeClient clears isContact, which makes pending waits return
 * "err@r".
 */
package arb.mhm.arbsqlserver;

import android.content.Context;

import arb.mhm.arbstandard.ArbGlobal;
import arb.mhm.arbstandard.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class ArbSQLClient extends ArbSQLClientBase {

    /**
     * True between a successful open and closeClient; request methods check it first, and
     * sendClient's wait loops stop as soon as it turns false.
     */
    public boolean isContact = false;
    /**
     * Pending-request slots: isNull false means claimed, operation holds the request GUID, and
     * isReceive is set by the receive thread once data holds the reply.
     */
    private ArbSQLClass.ReceiveData []receiveData;
    private Context activity;
    private String serverName = "";
    /**
     * Default port, kept when the constructor is given 0.
     */
    private int portClient = 3309;
    private String databaseName = "";
    private String userName = "";
    private String password = "";
    private Socket socket;
    /**
     * Gates only the addMes and addError helpers below; the receive thread's ArbGlobal.addError
     * calls log regardless.
     */
    public boolean isMesError = true;

    private final String Error001 = "ErrorClient001";
    private final String Error003 = "ErrorClient003";
    private final String Error004 = "ErrorClient004"; //receiveData
    private final String Error005 = "ErrorClient005"; //sendClient
    private final String Error006 = "ErrorClient006"; //sendClient
    private final String Error009 = "ErrorClient009"; //sendClient timeout
    private final String Error013 = "ErrorClient013"; //execSQL
    private final String Error014 = "ErrorClient014"; //executeInsert
    private final String Error015 = "ErrorClient015"; //statementExecute
    private final String Error016 = "ErrorClient016"; //receiveOperation
    private final String Error017 = "ErrorClient017"; //sendClient
    private final String Error018 = "ErrorClient018"; //sendClient contact
    private final String Error020 = "ErrorClient020"; //setGetOperation
    private final String Error022 = "ErrorClient022"; //Client All receive
    private final String Error023 = "ErrorClient023"; //getImage
    private final String Error024 = "ErrorClient024"; //rawQuery
    private final String Error025 = "ErrorClient025"; //sendClient timeout
    private final String Error026 = "ErrorClient026"; //isOk
    private final String Error027 = "ErrorClient027"; //sendClient contact
    private final String Error028 = "ErrorClient028"; //rawQuery contact
    private final String Error029 = "ErrorClient029"; //getImage contact
    private final String Error030 = "ErrorClient030"; //sendOperation contact
    private final String Error033 = "ErrorClient033"; //receiveClient
    private final String Error034 = "ErrorClient034"; //sendExecSQL
    private final String Error035 = "ErrorClient035"; //executeInsert
    private final String Error036 = "ErrorClient036"; //statementExecute
    private final String Error038 = "ErrorClient038"; //sendOperation err rec
    public int timeout;

    //Constructor
    public ArbSQLClient(Context mainActivity,
                        String serverName,
                        String databaseName,
                        String userName,
                        String password,
                        int portClient,
                        int timeout){
        try{
            this.timeout = timeout;
            // The -1 check must come first: -1 becomes 300000, while 0 or any other negative value
            // falls to 30000 on the next line.
            if(timeout == -1) this.timeout = 300000;
            if(this.timeout <= 0) this.timeout = 30000;
            ArbGlobal.addMes("timeout: " + this.timeout);

            if(portClient != 0) this.portClient = portClient;

            activity = mainActivity;
            this.serverName = serverName;
            this.databaseName = databaseName;
            this.userName = userName;
            this.password = password;
            // Every slot gets an object so later field access never meets null; 1000 slots cap the
            // requests waiting at once, and beyond that sendClient returns "err@r" with Error022.
            this.receiveData = new ArbSQLClass.ReceiveData[1000];
            for(int i = 0; i < receiveData.length; i++){
                receiveData[i] = new ArbSQLClass.ReceiveData();
            }
            clearReceive();
        }
        catch (Exception e){
            addError(Error001, e);
        }
    }

    public void clearReceive(){
        try {
            for(int i = 0; i < receiveData.length; i++) this.receiveData[i].clear();

        } catch (Exception e) {
            addError(Error001, e);
        }
    }

    private void addMes(String message){
        if(isMesError) ArbSQLGlobal.addMes(message);
    }

    private void addError(String message, Exception e){
        if(isMesError) ArbSQLGlobal.addError(message, e);
    }

    /**
     * Probes the server with a connect timeout and closes the probe, so open can give up after
     * timeOut ms instead of blocking in the Socket constructor; any exception yields false.
     */
    private boolean checkSocket(String url, int timeOut){
        try {
            Socket socket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(url, portClient);
            socket.connect(socketAddress, timeOut);
            socket.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //Open
    public boolean open(){
        addMes("Open Client");
        try {
            clearReceive();

            if (!checkSocket(serverName, 5000)) return false;

            // The probe is closed, so this opens the connection that stays in use.
            socket = new Socket(serverName, portClient);
            // no read timeout: the receive thread waits for server messages however long the link
            // is idle, and sendClient times out a reply on its own
            socket.setSoTimeout(0);

            isContact = true;
            // Started only after socket is set and isContact is true, because the thread reads
            // socket and closes on failure.
            receiveClient();
            return true;
        }catch (Exception e){
            addError(Error001, e);
        }
        return false;
    }

    private void receiveClient(){
        new Thread(){
            @Override
            public void run() {
                try {
                    BufferedReader is = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    int startInt, endInt, splitTagInt;
                    String str = "";
                    String line, message, sub1, sub2;
                    while (true) {
                        try {
                            // collect lines until the end tag of a message arrives
                            do {
                                line = is.readLine();
                                // A null line means the server closed the stream, so the client is
                                // closed and the thread ends.
                                if (line == null) {
                                    addMes("receiveClient: Close");
                                    closeClient();
                                    is.close();
                                    return;
                                }
                                str = str + line + "\n";
                            } while (str.indexOf("#^&$#@*!") <= 0);
                            // Tags are eight characters long, so the body runs from startInt + 8
                            // up to endInt and has the form "guid;payload"; for example, a body
                            // "ABC;rows" gives sub1 "ABC" and sub2 "rows".
                            startInt = str.indexOf("#$%^&@*!");
                            endInt = str.indexOf("#^&$#@*!");
                            message = str.substring(startInt + 8, endInt);
                            splitTagInt = message.indexOf(";");
                            sub1 = message.substring(0, splitTagInt).trim();
                            sub2 = message.substring(splitTagInt + 1, message.length());

                            // Replies carry the request's GUID, while the null GUID marks a
                            // message pushed by the server whose payload is "operation;data".
                            if (sub1.equals(ArbSQLGlobal.nullGUID))
                                receiveOperation(sub2);
                            else
                                receiveData(sub1, sub2);

                            // Anything after the end tag is kept as the start of the next message.
                            str = str.substring(endInt + 8, str.length());
                        } catch (Exception e) {
                            closeClient();
                            ArbGlobal.addError(Error033, e, false);
                            ArbSQLGlobal.showMesC(activity, R.string.arb_disconnect_server);
                            break;
                        }
                    }
                } catch (Exception e) {
                    closeClient();
                    ArbGlobal.addError(Error033, e, false);
                    ArbSQLGlobal.showMesC(activity, R.string.arb_disconnect_server);
                }
            }
        }.start();
    }

    //close
    public void closeClient(){
        try {
            isContact = false;
            // Clearing all slots here frees every pending request once the link is gone.
            clearReceive();
            addMes("CloseClient");
            // setClientClose fires only while a socket is still held, so repeated calls notify the
            // listener once.
            if(socket != null){
                socket.close();
                socket = null;
                setClientClose();
            }
        }catch (Exception e){
            addError(Error003, e);
        }
    }

    /**
     * Splits the pushed payload at its first ";" into operation and data; the listener's return
     * value is not sent anywhere.
     */
    private void receiveOperation(String str){
        try{
            int splitTagInt;
            String sub1,sub2;
            splitTagInt = str.indexOf(";");
            sub1 = str.substring(0, splitTagInt).trim();
            sub2 = str.substring(splitTagInt +1, str.length());
            setGetOperation(sub1, sub2);
        }catch (Exception e){
            addError(Error016, e);
        }
    }

    /**
     * Only a claimed, still-unanswered slot whose GUID matches gets the reply; a reply whose slot
     * was already freed, for example after a timeout, is logged and dropped.
     */
    private void receiveData(String operation, String data){
        try {
            for(int i = 0; i < this.receiveData.length; i++) {
                if (!this.receiveData[i].isNull) {
                    if (!this.receiveData[i].isReceive) {
                        if (this.receiveData[i].operation.equals(operation)) {
                            this.receiveData[i].data = data;
                            this.receiveData[i].isReceive = true;
                            return;
                        }
                    }
                }
            }
            addMes("------------operation: Error");
        }catch (Exception e){
            addError(Error004, e);
        }
    }

    //RawQuery
    public ArbCursor rawQuery(String sql) throws Exception{
        if(!isContact){
            addMes("Exception: " + Error028);
            throw new Exception(Error028);
        }
        String sub = sendClient("select", sql);
        // Both the error marker and an empty reply count as failure; any other text is handed
        // whole to ArbCursor.
        if(sub.equals("err@r")) throw new Exception(Error024);
        if(sub.equals("")) throw new Exception(Error024);
        return new ArbCursor(sub);
    }

    //getImage
    public String getImage(String imageName) throws Exception{
        if(!isContact){
            addMes("Exception: " + Error029);
            throw new Exception(Error029);
        }
        String sub;
        sub = sendClient("image", imageName);
        if(sub.equals("err@r")){
            addMes("Exception: " + Error023);
            throw new Exception(Error023);
        }
        // Unlike rawQuery, an empty reply is returned as is.
        return sub;
    }

    //SendOperation
    public String sendOperation(String operation, String data) throws Exception {
        if(!isContact){
            addMes("Exception: " + Error034);
            throw new Exception(Error030);
        }

        String sub;
        sub = sendClient(operation, data);
        if(sub.equals("err@r")){
            addMes(Error038 + ": " + sub);
            throw new Exception(Error038);
        }
        return sub;
    }

    public boolean sendExecSQL(String sql)throws Exception{
        if(!isContact){
            addMes("Exception: " + Error034);
            throw new Exception(Error034);
        }
        String sub;
        // The operation name is sent exactly as written here; success requires isOk on the reply.
        sub = sendClient("sxec_sql", sql);
        if(!isOk(sub)){
            addMes(Error013 + ": " + sub);
            throw new Exception(Error013);
        }
        return true;
    }

    //beginTransaction
    public boolean beginTransaction(){
        // The trailing ";" gives an empty payload; there is no isContact check, but sendClient
        // then returns "err@r", so the result is false.
        String sub = sendClient("begin_trans;");
        return sub.equals("o@k");
    }

    //endTransaction
    public boolean endTransaction(){
        String sub = sendClient("end_trans;");
        return sub.equals("o@k");
    }

    //setTransactionSuccessful
    public boolean setTransactionSuccessful(){
        String sub = sendClient("successful_trans;");
        return sub.equals("o@k");
    }

    //isOk
    public boolean isOk(String text){
        try {
            if (text == null) return false;
            text = text.trim();
            return text.equals("o@k") || text.equals("o@k;");
        }catch (Exception e){
            addError(Error026, e);
        }
        return false;
    }

    @Override
    public boolean statementExecuteInsert(String sql) throws Exception {
        // The base call runs before the contact check, so it happens even when disconnected.
        super.statementExecuteInsert(sql);
        if(!isContact){
            addMes("Exception: " + Error035);
            throw new Exception(Error035);
        }
        String sub;
        sub = sendClient("statement_execute_insert", sql);
        if(!isOk(sub)){
            addMes(Error014 + ": '" + sub + "'");
            throw new Exception(Error014);
        }
        return true;
    }

    @Override
    public boolean statementExecute(String sql) throws Exception {
        super.statementExecute(sql);
        if(!isContact){
            addMes("Exception: " + Error036);
            throw new Exception(Error036);
        }
        String sub;
        sub = sendClient("statement_execute", sql);
        if(!isOk(sub)){
            addMes(Error015 + ": " + sub);
            throw new Exception(Error015);
        }
        return true;
    }

    private String sendClient(String operation, String data){
        // Joins operation and payload with ";", giving for example "select;SELECT 1".
        return sendClient(operation + ";" + data);
    }

    /**
     * Does one blocking round trip: claim a slot, send the framed request, poll until the receive
     * thread marks the slot answered, then free the slot and return the reply, or "err@r" on any
     * failure.
     */
    private String sendClient(String sql){
        int empty = -1;
        try {
            // newGuid never returns the null GUID, so a reply cannot be taken for a server-pushed
            // operation.
            String guid = ArbSQLGlobal.newGuid();
            if(!isContact){
                addMes(Error027);
                return "err@r";
            }
            // one thread at a time finds and claims a free slot
            synchronized (receiveData) {
                for(int i = 0; i < receiveData.length; i++) {
                    if(receiveData[i].isNull) {
                        empty = i;
                        break;
                    }
                }
                if(empty == -1){
                    addMes(Error022);
                    return "err@r";
                }

                receiveData[empty].isNull = false;
                receiveData[empty].isReceive = false;
                receiveData[empty].operation = guid;
                receiveData[empty].data = "err@r";
            }

            // Frame is start tag, GUID, ";", request text, end tag and a newline, sent as UTF-8.
            String message = "#$%^&@*!" + guid + ";" + sql + "#^&$#@*!";
            message = message + "\n";
            DataOutputStream outputStream = new DataOutputStream(socket.getOutputStream());
            byte[] out = message.getBytes("UTF-8");
            outputStream.write(out, 0, out.length);

            int maxWait;
            // Each poll sleeps about 1 ms, so the wait is roughly 100 s when isBigSync is set and
            // 10 s otherwise, plus sleep overhead.
            if(isBigSync) maxWait = 100000;
            else maxWait = 10000;
            int count = 0;
            try {
                while (!receiveData[empty].isReceive) {
                    count++;
                    sleepThread(1, sql);
                    if(!isContact){
                        addMes(Error018);
                        // Setting isNull frees the slot for reuse before returning.
                        receiveData[empty].isNull = true;
                        return "err@r";
                    }
                    if (count > maxWait) {
                        addMes(Error009);
                        receiveData[empty].isNull = true;
                        return "err@r";
                    }
                }
            }catch (Exception e){
                addError(Error005, e);
                count = 0;
                try {
                    while (!receiveData[empty].isReceive) {
                        count++;
                        if(!isContact){
                            addMes(Error016);
                            receiveData[empty].isNull = true;
                            return "err@r";
                        }
                        if (count > maxWait) {
                            addMes(Error025);
                            receiveData[empty].isNull = true;
                            return "err@r";
                        }
                    }
                }catch (Exception er){
                    addError(Error017, er);
                }
            }
            // The reply is read before the slot is freed, since another caller may claim it right
            // after.
            sql = receiveData[empty].data;
            receiveData[empty].isNull = true;
            return sql;
        }catch (Exception e){
            addError(Error006, e);
            // Frees the claimed slot on any failure, such as a null socket after closeClient.
            if(empty != -1) receiveData[empty].isNull = true;
        }
        return "err@r";
    }

    private void sleepThread(long timeM, String sql){
        ArbGlobal.sleepThread(timeM);
    }

    //execSQL
    public void execSQL(String sql) throws Exception {
       sendExecSQL(sql);
    }

    //compileStatement
    public ArbStatement compileStatement(String sql)throws Exception{
        return new ArbStatement(this, sql);
    }

    //setOnGetOperation
    public interface OnGetOperation{
        String onGetOperation(String operation, String data);
    }
    public OnGetOperation mOnGetOperation;
    public void setOnGetOperation(OnGetOperation onGetOperation){
        mOnGetOperation = onGetOperation;
    }
    /**
     * Returns the listener's answer, or "err@r" when no listener is set or it throws.
     */
    public String setGetOperation(String operation, String data){
        try {
            if (mOnGetOperation != null)
                return mOnGetOperation.onGetOperation(operation, data);
            else
                return "err@r";
        }catch (Exception e){
            addError(Error020, e);
        }
        return "err@r";
    }

    /**
     * Static, so one setting chooses the wait limit for every client instance.
     */
    public static boolean isBigSync = true;

    //OnClientClose
    public interface OnClientClose{
        void onClientClose();
    }
    public OnClientClose mOnClientClose;
    public void setOnClientClose(OnClientClose onClientClose){
        mOnClientClose = onClientClose;
    }
    public void setClientClose(){
        if(mOnClientClose != null)
            mOnClientClose.onClientClose();
    }

    public boolean isClosed(){
        return !isContact;
    }

    public boolean reconnect(){
        // Reuses open, which clears all slots, opens a new socket and starts a new receive thread.
        return open();
    }

}
