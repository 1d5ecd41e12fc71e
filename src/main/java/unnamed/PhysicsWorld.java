package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Single shared holder of the physics World; getInstance always returns the same object.
 */
public final class PhysicsWorld
{
   private static final PhysicsWorld INSTANCE = new PhysicsWorld();
   private final kk<jr> joints = new kk<>();
   private final kk<Body> bodies = new kk<>();
   public final World world = new World(new Vector2(0.0F, 0.0F));
   public long accumulatedTime;
   public long stepTime;
   private jo[] contactCallbacks;
   private jo contactDispatcher;

   public static PhysicsWorld getInstance()
   {
      return INSTANCE;
   }

   public final void destroyBody(Body body)
   {
      // A null body is ignored.
      if (body != null)
      {
         this.world.a(body);
      }
   }

   /**
    * The dispatcher is created and registered with the world only once. Later calls only extend
    * the array it reads.
    */
   public final void addContactCallback(jo contactCallback)
   {
      if (this.contactDispatcher == null)
      {
         // Forwards every contact event to all registered callbacks
         this.contactDispatcher = new jo()
         {
            @Override
            public final void a(Contact contact)
            {
               // With no callbacks the event is ignored.
               if (PhysicsWorld.this.contactCallbacks != null)
               {
                  for (jo callback : PhysicsWorld.this.contactCallbacks)
                  {
                     callback.a(contact);
                  }
               }
            }

            @Override
            public final void a(Contact contact, jn contactManifold)
            {
               if (PhysicsWorld.this.contactCallbacks != null)
               {
                  for (jo callback : PhysicsWorld.this.contactCallbacks)
                  {
                     callback.a(contact, contactManifold);
                  }
               }
            }

            @Override
            public final void a(Contact contact, jt contactImpulse)
            {
               if (PhysicsWorld.this.contactCallbacks != null)
               {
                  for (jo callback : PhysicsWorld.this.contactCallbacks)
                  {
                     callback.a(contact, contactImpulse);
                  }
               }
            }

            @Override
            public final void b(Contact contact)
            {
               if (PhysicsWorld.this.contactCallbacks != null)
               {
                  for (jo callback : PhysicsWorld.this.contactCallbacks)
                  {
                     callback.b(contact);
                  }
               }
            }
         };
         this.world.a(this.contactDispatcher);
      }
      if (this.contactCallbacks != null)
      {
         // The array is replaced, not changed in place, so a loop already running in the
         // dispatcher keeps its own copy. Callbacks run in registration order, and a duplicate
         // runs twice.
         jo[] newCallbacks = new jo[(this.contactCallbacks.length + 1)];
         System.arraycopy(this.contactCallbacks, 0, newCallbacks, 0, this.contactCallbacks.length);
         newCallbacks[newCallbacks.length - 1] = contactCallback;
         this.contactCallbacks = newCallbacks;
         return;
      }
      this.contactCallbacks = new jo[]{contactCallback};
   }

   public final void reset()
   {
      this.world.a(this.bodies);
      for (Body body : this.bodies)
      {
         this.world.a(body);
      }
      this.bodies.a();
      this.world.b(this.joints);
      for (jr joint : this.joints)
      {
         this.world.a(joint);
      }
      this.joints.a();
      // Clearing both fields makes the next addContactCallback build and register a new
      // dispatcher.
      this.contactCallbacks = null;
      this.contactDispatcher = null;
      this.world.a((jo) null);
   }
}
