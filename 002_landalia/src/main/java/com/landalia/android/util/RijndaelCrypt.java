/*
 * Encrypts and decrypts bytes with the platform's AES cipher in CBC mode with PKCS5 padding, using
 * a key taken from a string's bytes and an IV fixed at construction. Each call re-initialises the
 * one shared Cipher with that same key and IV, so one instance should not be used by two threads
 * at once. Failures are logged and returned as null rather than thrown.
 */
package com.landalia.android.util;

import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class RijndaelCrypt
{
  private static String algorithm;
  public static String defaultHexKey;
  public static byte[] defaultKey;
  private static String transformation;
  private Cipher cipher;
  private IvParameterSpec iv;
  private SecretKey secretKey;

  static
  {
    transformation = "AES/CBC/PKCS5Padding";
    algorithm = "AES";
    defaultKey = "PLACEHOLDER_KEY1".getBytes();
    defaultHexKey = "PLACEHOLDER_SECRET_KEY_000000000";
  }

  public RijndaelCrypt(String key, byte[] iv)
  {
    try
    {
      // The key string is turned into bytes with the platform default charset, and AES accepts
      // only 16, 24 or 32 of them. A wrong length is not caught here; it surfaces later as an
      // InvalidKeyException in encrypt or decrypt.
      this.secretKey = new SecretKeySpec(key.getBytes(), algorithm);
      this.cipher = Cipher.getInstance(transformation);
      this.iv = new IvParameterSpec(iv);
    }
    catch (NoSuchAlgorithmException e)
    {
      Log.e("[RijndaelCrypt]", "No such algorithm " + algorithm, e);
    }
    catch (NoSuchPaddingException e)
    {
      Log.e("[RijndaelCrypt]", "No such padding PKCS7", e);
    }
  }

  /**
   * The padding always adds at least one byte, so the output is the next multiple of 16: 20 input
   * bytes give 32, and 16 give 32.
   */
  public final byte[] encrypt(byte[] data)
  {
    try
    {
      // Initialising on each call resets the cipher state.
      this.cipher.init(Cipher.ENCRYPT_MODE, this.secretKey, this.iv);
      return this.cipher.doFinal(data);
    }
    catch (InvalidKeyException e)
    {
      Log.e("[RijndaelCrypt]", "Invalid key  (invalid encoding, wrong length, uninitialized, etc).", e);
      return null;
    }
    catch (InvalidAlgorithmParameterException e)
    {
      Log.e("[RijndaelCrypt]", "Invalid or inappropriate algorithm parameters for " + algorithm, e);
      return null;
    }
    catch (IllegalBlockSizeException e)
    {
      Log.e("[RijndaelCrypt]", "The length of data provided to a block cipher is incorrect", e);
      return null;
    }
    catch (BadPaddingException e)
    {
      Log.e("[RijndaelCrypt]", "The input data but the data is not padded properly.", e);
    }
    return null;
  }

  /**
   * Returns the text in the given charset (the platform default when null), or null when the data
   * does not decrypt with this key and IV.
   */
  public final String decrypt(byte[] data, String charsetName)
  {
    try
    {
      // Decryption needs the same key and IV that encrypt used.
      this.cipher.init(Cipher.DECRYPT_MODE, this.secretKey, this.iv);
      byte[] plain = this.cipher.doFinal(data);
      return charsetName == null ? new String(plain) : new String(plain, charsetName);
    }
    catch (Exception e)
    {
      // This also covers an unknown charset name, a wrong key or corrupted ciphertext.
      Log.e("[RijndaelCrypt]", "Decryption failed", e);
      return null;
    }
  }
}
