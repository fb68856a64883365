package com.fenvanex.elleplus.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.ui.WebImageView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalCenterActivity_
  extends PersonalCenterActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.persoanl_center_activity);
  }
  
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }
  
  public static IntentBuilder_ intent(Fragment fragmentSupport) {
    return new IntentBuilder_(fragmentSupport);
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  public void onViewChanged(HasViews hasViews) {
    this.webImageView = ((WebImageView)hasViews.findViewById(R.id.webImageView));
    this.interest_layout = ((RelativeLayout)hasViews.findViewById(R.id.interest_layout));
    this.birthday_tv = ((TextView)hasViews.findViewById(R.id.birthday_tv));
    this.birthday_layout = ((RelativeLayout)hasViews.findViewById(R.id.birthday_layout));
    this.title = ((TextView)hasViews.findViewById(R.id.title));
    this.interest_tv = ((TextView)hasViews.findViewById(R.id.interest_tv));
    this.address_layout = ((RelativeLayout)hasViews.findViewById(R.id.address_layout));
    this.modfiy_pwd_layout = ((LinearLayout)hasViews.findViewById(R.id.modfiy_pwd_layout));
    this.email_tv = ((TextView)hasViews.findViewById(R.id.email_tv));
    this.event = ((TextView)hasViews.findViewById(R.id.event));
    this.collection_tv = ((TextView)hasViews.findViewById(R.id.collection_tv));
    this.username_tv = ((TextView)hasViews.findViewById(R.id.username_tv));
    this.mobile_layout = ((RelativeLayout)hasViews.findViewById(R.id.mobile_layout));
    this.destroy_tv = ((TextView)hasViews.findViewById(R.id.destroy_tv));
    this.mobile_tv = ((TextView)hasViews.findViewById(R.id.mobile_tv));
    this.address_tv = ((TextView)hasViews.findViewById(R.id.address_tv));
    this.username_layout = ((RelativeLayout)hasViews.findViewById(R.id.username_layout));
    this.email_layout = ((RelativeLayout)hasViews.findViewById(R.id.email_layout));
    this.sex_layout = ((RelativeLayout)hasViews.findViewById(R.id.sex_layout));
    this.sex_tv = ((TextView)hasViews.findViewById(R.id.sex_tv));
    if (this.event != null) {
      this.event.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          PersonalCenterActivity_.this.btnClicks(view);
        }
      });
    }
    if (this.username_layout != null) {
      this.username_layout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          PersonalCenterActivity_.this.btnClicks(view);
        }
      });
    }
    if (this.modfiy_pwd_layout != null) {
      this.modfiy_pwd_layout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          PersonalCenterActivity_.this.btnClicks(view);
        }
      });
    }
    if (this.sex_layout != null) {
      this.sex_layout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          PersonalCenterActivity_.this.btnClicks(view);
        }
      });
    }
    if (this.birthday_layout != null) {
      this.birthday_layout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          PersonalCenterActivity_.this.btnClicks(view);
        }
      });
    }
    if (this.address_layout != null) {
      this.address_layout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          PersonalCenterActivity_.this.btnClicks(view);
        }
      });
    }
    if (this.mobile_layout != null) {
      this.mobile_layout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          PersonalCenterActivity_.this.btnClicks(view);
        }
      });
    }
    if (this.email_layout != null) {
      this.email_layout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          PersonalCenterActivity_.this.btnClicks(view);
        }
      });
    }
    if (this.interest_layout != null) {
      this.interest_layout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          PersonalCenterActivity_.this.btnClicks(view);
        }
      });
    }
    if (this.destroy_tv != null) {
      this.destroy_tv.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          PersonalCenterActivity_.this.btnClicks(view);
        }
      });
    }
    View view = hasViews.findViewById(R.id.back);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          PersonalCenterActivity_.this.btnClicks(view);
        }
      });
    }
    if (this.collection_tv != null) {
      this.collection_tv.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          PersonalCenterActivity_.this.btnClicks(view);
        }
      });
    }
    if (this.webImageView != null) {
      this.webImageView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          PersonalCenterActivity_.this.btnClicks(view);
        }
      });
    }
    init();
  }
  
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragmentSupport_;
    
    public IntentBuilder_(Context context)
    {
      super(context, PersonalCenterActivity_.class);
    }
    
    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), PersonalCenterActivity_.class);
      this.fragmentSupport_ = fragment;
    }
    
    public void startForResult(int requestCode) {
      if (this.fragmentSupport_ != null) {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      } else if ((this.context instanceof Activity)) {
        Activity activity = (Activity)this.context;
        ActivityCompat.startActivityForResult(activity, this.intent, requestCode, this.lastOptions);
      } else {
        this.context.startActivity(this.intent);
      }
    }
  }
}
