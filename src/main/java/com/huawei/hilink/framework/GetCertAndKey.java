/*
 * Reads a root CA certificate, a client certificate and its private key from a BKS keystore in the
 * app assets, and passes each one as Base64 text to native code through JNIService. sentKey checks
 * the selection and then calls sendCa. sendCa initializes the white box once, decrypts a blob
 * obtained from JNIService to derive the nine-character keystore password, and calls
 * getCertFromBks three times. It then sends the three values in a fixed order. The password and
 * the encoded material are overwritten with zeros after the send attempt.
 */
package com.huawei.hilink.framework;

import android.content.res.AssetManager;
import android.util.Base64;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.security.whitebox.openapi.TypeEnum;
import com.huawei.iotplatform.security.whitebox.openapi.WhiteBox;

import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Arrays;

/**
 * This class hold the logic to get clientCa, Pri and rootCa to be sent to the native layer
 *
 */
public class GetCertAndKey
{
    public static final String TAG = "hilinkService";
    public static final String CLIENT_KEYSTORE_FILE = "client.bks";
    public static final String CA_ALIAS = "hilink.ca";
    public static final String CERT_ALIAS = "hilink.cert";
    public static final int CERT_TYPE_CERTIFICATE = 1;
    public static final int CERT_TYPE_CHAIN = 2;
    public static final int CERT_TYPE_KEY = 3;
    /**
     * Default resolves to the plain certificate type.
     */
    public static final int CERT_TYPE_DEFAULT = CERT_TYPE_CERTIFICATE;
    public static final int PASSWORD_LENGTH = 9;
    public static final byte NULL_BYTE = 0x00;
    public static final byte EMPTY_BYTE = NULL_BYTE;
    public static final int RESULT_CERT = 1;
    public static final int RESULT_CHAIN = 2;
    public static final int RESULT_KEY = 3;
    public static final int RESULT_EXTRA_4 = 4;
    public static final int RESULT_EXTRA_5 = 5;
    /**
     * Becomes true after the first WhiteBox.init, so later sendCa calls skip initialization.
     */
    public static boolean mIsWhiteBoxInited = false;

    public GetCertAndKey()
    {
        Log.info(TAG, "GetCertAndKey");
    }

    public static void initWhiteBox()
    {
        if (!mIsWhiteBoxInited)
        {
            WhiteBox.init();
            mIsWhiteBoxInited = true;
            Log.info(TAG, "whiteBox init ok");
        }
    }

    /**
     * Opens and loads the keystore anew on each call, so sendCa reads the asset three times.
     * Certificate, chain and key for the alias are all fetched whatever resultType asks for, so an
     * UnrecoverableKeyException yields null even for the certificate type. Returns the chosen
     * entry as Base64 chars with Base64.DEFAULT line breaks, or null for a resultType outside 1 to
     * 3 or on any caught exception. The stream is closed in every case.
     */
    public static char[] getCertFromBks(AssetManager assets, char[] hostPwd,
                                         String alias, String fileName, int resultType)
    {
        char[] result = null;
        InputStream is = null;
        try
        {
            is = assets.open(fileName);
            KeyStore mKeyStore = KeyStore.getInstance("BKS");
            mKeyStore.load(is, hostPwd);
            Certificate cert = mKeyStore.getCertificate(alias);
            Certificate[] chain = mKeyStore.getCertificateChain(alias);
            Key key = mKeyStore.getKey(alias, hostPwd);
            switch (resultType)
            {
                case CERT_TYPE_CERTIFICATE:
                    result = Base64.encodeToString(cert.getEncoded(), Base64.DEFAULT).toCharArray();
                    break;
                case CERT_TYPE_CHAIN:
                    // Only the first chain entry, the alias's own certificate, is returned.
                    result = Base64.encodeToString(chain[0].getEncoded(), Base64.DEFAULT).toCharArray();
                    break;
                case CERT_TYPE_KEY:
                    result = Base64.encodeToString(key.getEncoded(), Base64.DEFAULT).toCharArray();
                    break;
                default:
                    break;
            }
        }
        catch (IOException e)
        {
            Log.error(TAG, "IOException");
        }
        catch (KeyStoreException e)
        {
            Log.error(TAG, "KeyStoreException");
        }
        catch (NoSuchAlgorithmException e)
        {
            Log.error(TAG, "NoSuchAlgorithmException");
        }
        catch (CertificateException e)
        {
            Log.error(TAG, "CertificateException");
        }
        catch (UnrecoverableKeyException e)
        {
            Log.error(TAG, "UnrecoverableKeyException");
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    Log.error(TAG, "IOException");
                }
            }
        }
        return result;
    }

    /**
     * Sends root CA, client certificate and private key to native code in that order, stopping at
     * the first negative result. An UnsatisfiedLinkError from native code is logged and reported
     * as failure (false).
     */
    public static boolean sendCa(AssetManager assets, String ca, String cert)
    {
        if (assets == null)
        {
            return false;
        }

        initWhiteBox();

        try
        {
            byte[] c = WhiteBox.whiteBoxDecrypt(TypeEnum.TYPE_HOST_MASTER_KEY,
                JNIService.getInfoB(), JNIService.getInfoC());

            // Needs more than nine bytes, so a blob of exactly nine fails; only the first nine are
            // used.
            if (c == null || c.length <= PASSWORD_LENGTH)
            {
                Log.error(TAG, "Get infoC failed");
                return false;
            }

            char[] hostPwd = new char[PASSWORD_LENGTH];
            for (int i = 0; i < PASSWORD_LENGTH; i++)
            {
                // Each byte is sign-extended before masking, so (byte) 0x80 becomes the char
                // 0xFF80.
                hostPwd[i] = (char) (c[i] & 0xFFFF);
            }

            // The root CA is the plain certificate under alias ca, while the client certificate
            // and private key both come from alias cert.
            char[] rootCa = getCertFromBks(assets, hostPwd, ca, CLIENT_KEYSTORE_FILE, CERT_TYPE_CERTIFICATE);
            char[] clientCa = getCertFromBks(assets, hostPwd, cert, CLIENT_KEYSTORE_FILE, CERT_TYPE_CHAIN);
            char[] clientPri = getCertFromBks(assets, hostPwd, cert, CLIENT_KEYSTORE_FILE, CERT_TYPE_KEY);

            if (rootCa == null || clientCa == null || clientPri == null)
            {
                Log.error(TAG, "Get cert failed");
                return false;
            }

            try
            {
                // Length is the char count of the Base64 text, line breaks included.
                int result = JNIService.sendRootCa(String.valueOf(rootCa), rootCa.length);
                if (result < 0)
                {
                    Log.error(TAG, "Send sth to JNI failed sendRootCa");
                    return false;
                }

                result = JNIService.sendClientCa(String.valueOf(clientCa), clientCa.length);
                if (result < 0)
                {
                    Log.error(TAG, "Send sth to JNI failed : sendClientCa");
                    return false;
                }

                result = JNIService.sendClientPrikey(String.valueOf(clientPri), clientPri.length);
                if (result < 0)
                {
                    Log.error(TAG, "Send sth to JNI failed : sendClient Pri key");
                    return false;
                }
            }
            finally
            {
                // Runs whether the native calls succeed, return early or throw, so no copy of the
                // password or material stays in these arrays.
                Arrays.fill(rootCa, (char) NULL_BYTE);
                Arrays.fill(clientCa, (char) NULL_BYTE);
                Arrays.fill(clientPri, (char) NULL_BYTE);
                Arrays.fill(c, EMPTY_BYTE);
                Arrays.fill(hostPwd, (char) NULL_BYTE);
            }
        }
        catch (UnsatisfiedLinkError e)
        {
            Log.error(true, TAG, "sendCa catch UnsatisfiedLinkError");
            return false;
        }
        return true;
    }

    public static boolean sentKey(AssetManager assets, int selection)
    {
        if (assets == null)
        {
            return false;
        }
        // Only RESULT_CERT (1) leads to sending; any other selection returns false without
        // initializing the white box.
        if (selection != RESULT_CERT)
        {
            return false;
        }
        return sendCa(assets, CA_ALIAS, CERT_ALIAS);
    }
}
