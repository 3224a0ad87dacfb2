/*
 * Runs the account screen, showing either a sign-in card (phone code or email and password) or a
 * signed-in user's account card, depending on the FirebaseAuth current user. onCreate applies the
 * stored theme and settings, inflates the layout, gets the Firebase instances, binds the views and
 * attaches click listeners, each built with this activity and an integer selector. onStart passes
 * the current user to updateCards, which switches the cards, logs a screen-view analytics event
 * and, for a signed-in user, fills the fields through showUserInfo. For phone sign-in,
 * verificationCallbacks stores the verification ID and resend token and reveals the code input, or
 * signs in directly when verification completes on its own.
 */
package meen.apps.ledgermanager.android

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.ledger.ui.AccountClickListener
import app.ledger.ui.ActionClickListener
import app.ledger.ui.AuthResultListener
import app.ledger.ui.LoginClickListener
import storage.FileStore
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

class AccountActivity : AppCompatActivity() {

    // UI Stuff
    lateinit var loginWithPhoneFrame : ConstraintLayout

    /**
     * Not private, so code outside the activity can reach these fields, unlike the send, verify
     * and resend buttons.
     */
    lateinit var loginPhoneNumberInputText : EditText
    lateinit var loginPhoneVerificationCodeInputText : EditText
    private lateinit var loginPhoneSendOtpButton : Button
    private lateinit var loginPhoneVerifyOtpButton: Button
    private lateinit var loginPhoneResendOtpButton : Button
    lateinit var loginPhoneOtpSendProgress : ProgressBar

    lateinit var loginWithEmailFrame : ConstraintLayout

    lateinit var loginEmailInputText : EditText
    lateinit var loginEmailPasswordInputText : EditText

    private lateinit var userAccountCard : androidx.cardview.widget.CardView

    lateinit var userAccountName : TextView
    lateinit var userAccountNameEdittext : EditText
    lateinit var userAccountNameEditButton : ImageButton
    lateinit var userAccountNameSaveButton : ImageButton


    private lateinit var userAccountPhoneNumber : TextView
    private lateinit var userAccountEmail : TextView
    private lateinit var userAccountEmailVerify : ImageView

    // Firebase
    lateinit var firebaseAuth : FirebaseAuth
    lateinit var firebaseAnalytics : FirebaseAnalytics
    lateinit var firestore : FirebaseFirestore

    /**
     * Stays null until onCodeSent stores the ID, and nothing shown here clears it again, not even
     * when updateCards resets the phone frame.
     */
    var verificationId : String? = null
    /**
     * Set together with verificationId in onCodeSent, so both hold values from the same code
     * request.
     */
    var resendToken: PhoneAuthProvider.ForceResendingToken? = null

    private lateinit var userLoginCard : androidx.cardview.widget.CardView

    /**
     * Starts true, so the phone frame is the first sign-in option shown; updateCards reads it only
     * when no user is signed in.
     */
    var showPhoneLogin : Boolean = true

    /**
     * The callbacks write to lateinit views, so they must not fire before onCreate has bound those
     * views.
     */
    val verificationCallbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        override fun onVerificationCompleted(credential : PhoneAuthCredential) {
            Log.d(TAG, "onVerificationCompleted:success")

            // Automatic verification skips the typed code and goes straight to the same sign-in
            // path as a manual verify.
            signInWithPhoneCredential(credential)
        }

        override fun onVerificationFailed(e: FirebaseException) {
            Log.w(TAG, "onVerificationFailed:error", e)

            // Only two exception types get their own log line; any other FirebaseException is
            // logged only by the line above. No view is changed on failure, so whatever the send
            // step showed stays on screen.
            when (e) {
                is FirebaseAuthInvalidCredentialsException -> {
                    // Invalid request
                    Log.w(TAG, "onVerificationFailed:invalidCredentials")
                }
                is FirebaseTooManyRequestsException -> {
                    // The SMS quota for the project has been exceeded
                    Log.w(TAG, "onVerificationFailed:SMS quota exceeded.")
                }
            }
        }

        override fun onCodeSent(
            verificationId: String,
            token: PhoneAuthProvider.ForceResendingToken
        ) {
            // Code sent: keep the verification ID and token, then show the code input
            Log.d(TAG, "onCodeSent:$verificationId")

            // The parameter shadows the property, so the activity qualifier is needed to write the
            // field rather than the parameter.
            verificationId.also { this@AccountActivity.verificationId = it }
            resendToken = token

            loginPhoneResendOtpButton.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the send button's space in the layout, so the other
            // controls do not shift when it is hidden.
            loginPhoneSendOtpButton.visibility   = View.INVISIBLE
            loginPhoneVerifyOtpButton.visibility = View.VISIBLE
            loginPhoneVerificationCodeInputText.visibility = View.VISIBLE

            loginPhoneOtpSendProgress.visibility = View.GONE
        }

    }

    companion object {
        const val DEFAULT_CODE = 0
        /**
         * One log tag for every log call in this activity.
         */
        private const val TAG = "AuthActivity"
    }

    /**
     * updateCards calls this only with a non-null user.
     */
    private fun showUserInfo(user : FirebaseUser?) {
        userAccountName.text = user?.displayName
        userAccountPhoneNumber.text = user?.phoneNumber
        userAccountEmail.text = user?.email

        // A verified email gets the filled check icon and an unverified one gets the outline icon;
        // the drawable is resolved against the activity theme.
        userAccountEmailVerify.setImageDrawable(
            resources.getDrawable(
                if (user?.isEmailVerified as Boolean) {
                    R.drawable.ic_baseline_check_circle_24
                } else {
                    R.drawable.ic_baseline_check_circle_outline_24
                },
                theme
            )
        )

        // The edit listener receives the user it was built with and is attached again each time
        // the user info is shown.
        userAccountNameEditButton.setOnClickListener(ActionClickListener(this@AccountActivity, user, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // applyTheme runs before applySettings, and both run before the layout is inflated.
        FileStore().applyTheme(this@AccountActivity)
        FileStore().applySettings(this@AccountActivity)

        // Locks the screen to portrait before the layout is set.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_account)

        firebaseAuth = FirebaseAuth.getInstance()
        // Makes Firebase Auth use the app's locale for the messages it sends, such as the SMS with
        // the code.
        firebaseAuth.useAppLanguage()
        firebaseAnalytics = Firebase.analytics
        firestore = Firebase.firestore

        // The integer tells the shared listener class which action this view triggers; the same
        // number in LoginClickListener and AccountClickListener selects separate actions.
        findViewById<FrameLayout>(R.id.page_title_back_button).setOnClickListener(AccountClickListener(this, 0))

        // Login card
        userLoginCard  = findViewById(R.id.user_login_card)

        // Phone Login card
        loginWithPhoneFrame = findViewById(R.id.login_with_phone_frame)

        loginPhoneNumberInputText = findViewById(R.id.login_phone_number_text)
        loginPhoneVerificationCodeInputText = findViewById(R.id.login_phone_number_verification_code)
        loginPhoneSendOtpButton = findViewById(R.id.login_phone_send_otp_button)
        // Send (0) and resend (1) go to LoginClickListener, while verify (1) goes to
        // AccountClickListener.
        loginPhoneSendOtpButton.setOnClickListener(LoginClickListener(this@AccountActivity, 0))
        loginPhoneVerifyOtpButton = findViewById(R.id.login_phone_verify_otp_button)
        loginPhoneVerifyOtpButton.setOnClickListener(AccountClickListener(this@AccountActivity, 1))
        loginPhoneResendOtpButton = findViewById(R.id.login_phone_resend_otp_button)
        loginPhoneResendOtpButton.setOnClickListener(LoginClickListener(this@AccountActivity, 1))
        loginPhoneOtpSendProgress = findViewById(R.id.login_phone_sending_progress)

        findViewById<TextView>(R.id.login_with_email_button).setOnClickListener(AccountClickListener(this@AccountActivity, 2))

        // Email Login card
        loginWithEmailFrame = findViewById(R.id.login_with_email_frame)

        loginEmailInputText = findViewById(R.id.login_email_text)
        loginEmailPasswordInputText = findViewById(R.id.login_password_text)

        findViewById<Button>(R.id.login_button).setOnClickListener(LoginClickListener(this@AccountActivity, 2))
        findViewById<TextView>(R.id.login_signup_text_button).setOnClickListener(AccountClickListener(this@AccountActivity, 3))
        findViewById<TextView>(R.id.login_with_phone_button).setOnClickListener(LoginClickListener(this@AccountActivity, 3))

        // User card
        userAccountCard = findViewById(R.id.user_account_card)

        userAccountName = findViewById(R.id.user_info_name_text)
        userAccountNameEdittext = findViewById(R.id.user_info_name_edittext)
        userAccountNameEditButton = findViewById(R.id.user_info_name_edit_button)
        userAccountNameSaveButton = findViewById(R.id.user_info_name_edit_save_button)

        userAccountPhoneNumber   = findViewById(R.id.user_info_phone_text)
        userAccountEmail = findViewById(R.id.user_info_email_address_text)
        userAccountEmailVerify = findViewById(R.id.user_info_email_verify_check)

        val userWalletBalance = findViewById<TextView>(R.id.user_info_rewards_balance)


        findViewById<Button>(R.id.user_info_logout_button).setOnClickListener(AccountClickListener(this@AccountActivity, 4))
    }

    /**
     * Runs every time the screen becomes visible, so coming back after a sign-in or sign-out
     * elsewhere refreshes the cards.
     */
    public override fun onStart() {
        super.onStart()

        val currentUser = firebaseAuth.currentUser
        updateCards(currentUser)
    }

    fun signInWithPhoneCredential(credential : PhoneAuthCredential) {
        // The listener is tied to this activity, so Firebase drops it when the activity stops
        // rather than calling back into a stopped screen.
        firebaseAuth.signInWithCredential(credential)
            .addOnCompleteListener(this, AuthResultListener(this, 1))
    }

    /**
     * A non-null user shows the account card; null shows the sign-in card, with the frame chosen
     * by showPhoneLogin.
     */
    fun updateCards(user : FirebaseUser?) {

        if(user != null) {
            userLoginCard.visibility = View.GONE
            userAccountCard.visibility = View.VISIBLE
            showUserInfo(user)

            // Inside with, this is the Bundle, so logEvent receives the bundle rather than the
            // activity.
            with (Bundle()) {
                putString(FirebaseAnalytics.Param.SCREEN_NAME, "User Account Info Card")
                putString(FirebaseAnalytics.Param.SCREEN_CLASS, "AccountActivity")

                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, this)
            }
        } else {

            with(Bundle()){
                putString(FirebaseAnalytics.Param.SCREEN_NAME, "User Account Sign Up Card")
                putString(FirebaseAnalytics.Param.SCREEN_CLASS, "AccountActivity")

                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, this)
            }

            userLoginCard.visibility = View.VISIBLE
            userAccountCard.visibility = View.GONE

            if(showPhoneLogin) {
                loginWithPhoneFrame.visibility = View.VISIBLE
                loginWithEmailFrame.visibility = View.GONE
                showPhoneLogin = true

                // Resets the phone flow to its first step on every refresh: only the send button
                // is shown, and the code input, resend, verify and progress views are hidden.
                loginPhoneVerificationCodeInputText.visibility = View.GONE
                loginPhoneResendOtpButton.visibility = View.INVISIBLE
                loginPhoneSendOtpButton.visibility = View.VISIBLE
                loginPhoneVerifyOtpButton.visibility = View.INVISIBLE
                loginPhoneOtpSendProgress.visibility = View.GONE
            } else {
                // The email frame replaces the phone frame and keeps its typed email and password,
                // since nothing here clears them.
                loginWithPhoneFrame.visibility = View.GONE
                loginWithEmailFrame.visibility = View.VISIBLE
                showPhoneLogin = false
            }


        }
    }

}
